package com.brisazo.vision.customfont;

public final class R {
	private R() {}

	public static final class font {
		public static final int alibaba_puhui=
				0x7f090000;
		public static final int alibaba_puhuiti_medium=
				0x7f090001;
		public static final int alibaba_puhuiti_regular=
				0x7f090002;
		public static final int din_medium=
				0x7f090003;
		public static final int din_regular=
				0x7f090004;
		private font() {}
	}

	public static final class string {
		public static final int app_name=
				0x7f110051;
		private string() {}
	}

	public static final class style {
		public static final int AppTheme_DefaultTextView=
				0x7f12000d;
		private style() {}
	}
}
