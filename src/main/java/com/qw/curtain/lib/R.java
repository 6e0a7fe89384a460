package com.qw.curtain.lib;

public final class R {
	public R() {
	}
	public static final class anim {
		public static final int alpha_in = 2130771980;
		public static final int alpha_out = 2130771981;

		public anim() {
		}
	}

	public static final class string {
		public static final int app_name = 2131624007;
	}

	public static final class style {
		public static final int TransparentDialog = 2131689860;
		public static final int dialogWindowAnim = 2131689985;

		public style() {
		}
	}
}
