package com.lanralor.GDBaseSDK;

public final class R {
	
	private R(){
		
	}
	public static final class layout {
		public static final int layout_progressbar = 2131296444;
		private layout(){}
	}
	public static final class style {
		public static final int AppBaseTheme = 2131558406;
		public static final int AppTheme = 2131558407;
		public static final int LodingDialog = 2131558580;
		private style(){}
	}
	
}
