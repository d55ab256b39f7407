package com.obletia.util;

public class ApplicationConstant {

	/**
	 * This limit is separate from DatabaseConstants.RECORD_LOADING_LIMIT, which is 1.
	 */
	public static final int RECORD_LOADING_LIMIT = 20;

	public static final int SORT_BY_FEE_GENERATION_DATE_ASC = 1;
	public static final int SORT_BY_FEE_GENERATION_DATE_DSC = 2;
	//Send msg Via Text
	public static final int SEND_MSG_VIA_TEXT = 1;
	//Send msg Via WhatsApp
	public static final int SEND_MSG_VIA_WHATS_APP = 2;
	//Send msg Via Text And What's app both
	public static final int SEND_MSG_VIA_TEXT_AND_WHATS_APP = 3;

	//Send Via Email
	public static final int SEND_VIA_EMAIL = 1;
	//Send Via WhatsApp
	public static final int SEND_VIA_WHATS_APP = 2;
	//Send Via Email And What's app both
	public static final int SEND_VIA_EMAIL_AND_WHATS_APP = 3;
}
