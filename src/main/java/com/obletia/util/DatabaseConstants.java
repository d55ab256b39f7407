/*
 * Holds shared constants: table names, fixed ids for the cash account, staff category, fee periods
 * and payment modes, and integer codes for gender, status, attendance, cash and bank adjustments
 * and user type. Code that compares against these constants relies on their values, so two
 * constants with the same value can't be told apart. RECORD_LOADING_LIMIT here is 1, while
 * ApplicationConstant has a constant of the same name set to 20, so the result depends on which
 * class a caller refers to.
 */
package com.obletia.util;

public class DatabaseConstants {


	// Table Names
	public static final String STUDENT_TABLE				="Students";
	public static final String STUDENT_CLASS_MAPPING_TABLE	="StudentClassesMappings";
	public static final String CLASS_TABLE					="Classes";
	public static final String SECTION_TABLE				="Sections";
	public static final String PAYMENT_MODE_TABLE			="PaymentMode";
	public static final String BANK_ACCOUNT_TABLE			="BankAccount";
	public static final String FEE_SETTING_TABLE			= "FeeSettings";
	public static final String FEE_GENERATION_TABLE			= "FeeGeneration";
	public static final String FEE_TRANSACTION_TABLE		= "FeeTransactions";
	public static final String FEE_STRUCTURE_TABLE		    = "FeeStructures";
	public static final String FEE_STRUCTURE_DETAIL_TABLE 	= "FeeStructuresDetails";
	public static final String EXPENSE_TABLE 				= "Expense";
	public static final String INCOME_CATEGORY_TABLE 		= "IncomeCategory";
	public static final String INCOME_TABLE 				= "Income";
	/**
	 * EXPENSE_CATEGORY_INCOME and EXPENSE_CATEGORY_EXPENSE hold the same strings as INCOME_TABLE
	 * and EXPENSE_TABLE, so a string check can't tell a category kind from a table name.
	 */
	public static final String EXPENSE_CATEGORY_INCOME 		= "Income";
	public static final String EXPENSE_CATEGORY_EXPENSE 	= "Expense";
	public static final String STAFF_TABLE 					= "Staff";
	public static final String OFFER_TABLE 					= "Offers";
	public static final String STUDENT_ATTENDANCE_TABLE 	= "StudentAttendance";
	public static final String USER_PROFILE_TABLE           = "UserProfile";
	public static final String ATTENDANCE_TABLE 			= "Attendance";
	public static final String EXPENSE_CATEGORY_TABLE 		= "ExpenseCategory";
	public static final String SETTINGS_TABLE               = "Settings";
	public static final String PURCHASE_PACKAGE_TABLE       = "PurchasePackage";
	public static final String PURCHASED_SUBSCRIPTION_TABLE = "PurchasedSubscriptions";

	public static final String SKU_DETAIL_TABLE 			= "SkuDetail";

	public static final String FEE_STRUCTURE_MODE_TABLE 	= "FeeStructureMode";
	public static final Boolean BANK_ACCOUNT_IS_GLOBAL 		= true;
	/**
	 * Set to BANK_ACCOUNT_IS_GLOBAL, so both are true and change together.
	 */
	public static final Boolean BANK_ACCOUNT_IS_PRIMARY     = BANK_ACCOUNT_IS_GLOBAL;


	//Transactions Related constants
	public static final long CASH_ACCOUNT_ID 				= 1L;

	/**
	 * Id 0 is a real category. saveOrUpdate1 in DatabaseCRUDOperations treats only null or
	 * negative ids as new, so a row with id 0 is not inserted again.
	 */
	public static final long STAFF_CATEGORY_ID 				= 0L;

	//Fee Period
	public static final long MONTHLY  			= 1L;
	public static final long QUARTERLY  		= 2L;
	public static final long HALF_YEARLY  		= 3L;
	public static final long YEARLY  			= 4L;
	public static final long TRIANNUAL  		= 5L;

	//Payment Mode
	public static final long ONLINE  			= 3L;
	/**
	 * The payment mode ids are CASH 1, CHEQUE 2, ONLINE 3 and BANK 4, so their order here does not
	 * follow their values.
	 */
	public static final long BANK  			= 4L;
	public static final long CHEQUE			= 2L;
	public static final long CASH 			= 1L; // don't change this i.e. Cash payment mode key

	//Gender
	public final static int MALE        = 1;
	public final static int FEMALE      = 2;

	//Status
	public final static int CURRENT = 0;
	/**
	 * The status codes CURRENT 0, PROMOTED 1, LEFT 2, FAIL 3, DELETED 4 and SETTLED 5 are all
	 * distinct, but they are declared out of numeric order.
	 */
	public final static int LEFT = 2;
	public static final int PROMOTED = 1;
	public static final int FAIL = 3;
	public static final int DELETED = 4;
    public static final int    SETTLED  = 5;

	/**
	 * OTHERS is 3, the same value as FAIL, so a plain int comparison cannot tell them apart.
	 */
	public static final int OTHERS = 3;

	public static final String FEE_GENERATED_KEY = "feegenerated";
	// Mode of an Offer
	public static final String OFFER_MODE_PERCENTAGE
			                                = "Percentage(%)";
	public static final String OFFER_MODE_AMOUNT    = "Flat Amount";

	public static final String DEBIT_TRANSACTION_TYPE		= "dr";
	public static final String CREDIT_TRANSACTION_TYPE		= "cr";

	// Attendance Status
	public static final int ATTENDANCE_PRESENT = 0;
	/**
	 * Attendance status and attendance type both start at 0, so a stored 0 means present or
	 * employee depending on which field it came from.
	 */
	public static final int ATTENDANCE_ABSENT = 1;
	public static final int ATTENDANCE_LEAVE = 2;

	// Attendance Type;
	public static final int ATTENDANCE_TYPE_EMPLOYEE = 0;
	public static final int ATTENDANCE_TYPE_STUDENT = 1;

	public static final String OPENING_BALANCE_DESCRIPTION = "Opening Balance";

	/**
	 * A deleted staff member is marked 1 and a kept one 0, unlike the status codes, where DELETED
	 * is 4.
	 */
	public static final int STAFF_DELETED = 1;
	public static final int STAFF_NOT_DELETED = 0;

	/**
	 * The adjustment and bank movement codes here and below use each value from 1 to 8 once, so a
	 * new kind needs a number outside that range to stay distinct.
	 */
	public static final int WITHDRAW_FROM_BANK = 3;
	public static final int DEPOSIT_TO_BANK = 4;

	public static final int REDUCE_CASH_ADJUSTMENT = 1;
	public static final int ADD_CASH_ADJUSTMENT = 2;
	public static final int DEPOSITE_MONEY = 5;

	public static final int WITHDRAW_MONEY = 6;
	public static final int INCREASE_BALANCE = 7;
	public static final int DECREASE_BALANCE = 8;


	// User Type FREE and PRO
	public static final String USER_PRO = "pro";
	public static final String USER_FREE = "free";
	public static final boolean IS_APP_RATED_FALSE = false;



	//records Select from database at a once
	public static final int RECORD_LOADING_LIMIT = 1;

    // Current Month Selection, Previous Month Selection, Custom Selection
	public static final Integer CURRENT_MONTH_SELECTION = 0;
	public static final Integer PREVIOUS_MONTH_SELECTION = 1;
	public static final Integer CUSTOM_MONTH_SELECTION = 2;

}
