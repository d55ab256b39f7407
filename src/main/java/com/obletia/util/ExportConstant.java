package com.obletia.util;

public class ExportConstant {

    //Export type ->> for receipt, for complete export
	public static final int FOR_RECEIPT = 1;
	public static final int FOR_EXPORT = 2;
}
