package jp.co.pridatro.chatnow;
