/*
 * Holds the single menu-resource identifier: main is 2131623936, which is 0x7F0E0000, entry 0.
 */
package jp.co.pridatro.chatnow;

public final class R$menu {
	public R$menu()
	{
		super();
	}
	
	public static final int main = 2131623936;

}
