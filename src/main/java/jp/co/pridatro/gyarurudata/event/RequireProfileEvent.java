package jp.co.pridatro.gyarurudata.event;

/**
 * プロフィール入力を促す
 */
public class RequireProfileEvent {}
