/*
 * Builds and holds one data-access object per stored entity type, all working on the single
 * database handed to the constructor. The constructor runs in three fixed phases: it copies each
 * entity's configuration out of the supplied map and sets up its identity scope, then builds each
 * DAO from its own copy with this session as owner, and finally registers each DAO under its
 * entity class with the base session. After that, the getters hand out those same DAO instances,
 * and clear() empties the identity caches held in the copied configurations.
 */
package com.obletia.entity;

import com.obletia.subscription.Purchase;
import com.obletia.subscription.PurchaseDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations, one per entity type; each DAO below is
     * built from its copy, and clear() reaches the identity caches through these fields.
     */
    private final DaoConfig attendanceDaoConfig;
    private final DaoConfig bankAccountDaoConfig;
    private final DaoConfig expenseDaoConfig;
    private final DaoConfig expenseCategoryDaoConfig;
    private final DaoConfig feeGenerationDaoConfig;
    private final DaoConfig feeStructureDaoConfig;
    private final DaoConfig feeStructureDetailDaoConfig;
    private final DaoConfig feeStructureModeDaoConfig;
    private final DaoConfig feeTransactionDaoConfig;
    private final DaoConfig incomeDaoConfig;
    private final DaoConfig incomeCategoryDaoConfig;
    private final DaoConfig offerDaoConfig;
    private final DaoConfig paymentModeDaoConfig;
    private final DaoConfig sectionDaoConfig;
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig staffDaoConfig;
    private final DaoConfig studentDaoConfig;
    private final DaoConfig studentAttendanceDaoConfig;
    private final DaoConfig studentClassDaoConfig;
    private final DaoConfig studentClassMappingDaoConfig;
    private final DaoConfig userProfileDaoConfig;
    private final DaoConfig purchaseDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and never replaced, so every getter
     * call returns the same instance for the session's lifetime.
     */
    private final AttendanceDao attendanceDao;
    private final BankAccountDao bankAccountDao;
    private final ExpenseDao expenseDao;
    private final ExpenseCategoryDao expenseCategoryDao;
    private final FeeGenerationDao feeGenerationDao;
    private final FeeStructureDao feeStructureDao;
    private final FeeStructureDetailDao feeStructureDetailDao;
    private final FeeStructureModeDao feeStructureModeDao;
    private final FeeTransactionDao feeTransactionDao;
    private final IncomeDao incomeDao;
    private final IncomeCategoryDao incomeCategoryDao;
    private final OfferDao offerDao;
    private final PaymentModeDao paymentModeDao;
    private final SectionDao sectionDao;
    private final SettingsDao settingsDao;
    private final StaffDao staffDao;
    private final StudentDao studentDao;
    private final StudentAttendanceDao studentAttendanceDao;
    private final StudentClassDao studentClassDao;
    private final StudentClassMappingDao studentClassMappingDao;
    private final UserProfileDao userProfileDao;
    private final PurchaseDao purchaseDao;

    /**
     * The map must hold an entry for each of the 22 DAO classes used below; a missing key makes
     * get return null, and the clone call on it throws NullPointerException before the session is
     * usable. The type argument decides how every DAO in this session caches loaded entities.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle, and the DAOs built below operate on it.
        super(db);

        // Cloning before initIdentityScope gives this session its own identity cache, so entities
        // cached here are not shared with other sessions built from the same map.
        attendanceDaoConfig = daoConfigMap.get(AttendanceDao.class).clone();
        // Every configuration gets the same scope type, so caching behaves the same across all
        // entity types in one session.
        attendanceDaoConfig.initIdentityScope(type);

        bankAccountDaoConfig = daoConfigMap.get(BankAccountDao.class).clone();
        bankAccountDaoConfig.initIdentityScope(type);

        expenseDaoConfig = daoConfigMap.get(ExpenseDao.class).clone();
        expenseDaoConfig.initIdentityScope(type);

        expenseCategoryDaoConfig = daoConfigMap.get(ExpenseCategoryDao.class).clone();
        expenseCategoryDaoConfig.initIdentityScope(type);

        feeGenerationDaoConfig = daoConfigMap.get(FeeGenerationDao.class).clone();
        feeGenerationDaoConfig.initIdentityScope(type);

        feeStructureDaoConfig = daoConfigMap.get(FeeStructureDao.class).clone();
        feeStructureDaoConfig.initIdentityScope(type);

        feeStructureDetailDaoConfig = daoConfigMap.get(FeeStructureDetailDao.class).clone();
        feeStructureDetailDaoConfig.initIdentityScope(type);

        feeStructureModeDaoConfig = daoConfigMap.get(FeeStructureModeDao.class).clone();
        feeStructureModeDaoConfig.initIdentityScope(type);

        feeTransactionDaoConfig = daoConfigMap.get(FeeTransactionDao.class).clone();
        feeTransactionDaoConfig.initIdentityScope(type);

        incomeDaoConfig = daoConfigMap.get(IncomeDao.class).clone();
        incomeDaoConfig.initIdentityScope(type);

        incomeCategoryDaoConfig = daoConfigMap.get(IncomeCategoryDao.class).clone();
        incomeCategoryDaoConfig.initIdentityScope(type);

        offerDaoConfig = daoConfigMap.get(OfferDao.class).clone();
        offerDaoConfig.initIdentityScope(type);

        paymentModeDaoConfig = daoConfigMap.get(PaymentModeDao.class).clone();
        paymentModeDaoConfig.initIdentityScope(type);

        sectionDaoConfig = daoConfigMap.get(SectionDao.class).clone();
        sectionDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        staffDaoConfig = daoConfigMap.get(StaffDao.class).clone();
        staffDaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        studentAttendanceDaoConfig = daoConfigMap.get(StudentAttendanceDao.class).clone();
        studentAttendanceDaoConfig.initIdentityScope(type);

        studentClassDaoConfig = daoConfigMap.get(StudentClassDao.class).clone();
        studentClassDaoConfig.initIdentityScope(type);

        studentClassMappingDaoConfig = daoConfigMap.get(StudentClassMappingDao.class).clone();
        studentClassMappingDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        // PurchaseDao is looked up by its own class key, so the map must also carry this
        // configuration from the subscription package.
        purchaseDaoConfig = daoConfigMap.get(PurchaseDao.class).clone();
        purchaseDaoConfig.initIdentityScope(type);

        // DAOs are built only after every configuration has its identity scope, because each DAO
        // takes its configured copy at construction; passing this lets each DAO reach the session.
        attendanceDao = new AttendanceDao(attendanceDaoConfig, this);
        bankAccountDao = new BankAccountDao(bankAccountDaoConfig, this);
        expenseDao = new ExpenseDao(expenseDaoConfig, this);
        expenseCategoryDao = new ExpenseCategoryDao(expenseCategoryDaoConfig, this);
        feeGenerationDao = new FeeGenerationDao(feeGenerationDaoConfig, this);
        feeStructureDao = new FeeStructureDao(feeStructureDaoConfig, this);
        feeStructureDetailDao = new FeeStructureDetailDao(feeStructureDetailDaoConfig, this);
        feeStructureModeDao = new FeeStructureModeDao(feeStructureModeDaoConfig, this);
        feeTransactionDao = new FeeTransactionDao(feeTransactionDaoConfig, this);
        incomeDao = new IncomeDao(incomeDaoConfig, this);
        incomeCategoryDao = new IncomeCategoryDao(incomeCategoryDaoConfig, this);
        offerDao = new OfferDao(offerDaoConfig, this);
        paymentModeDao = new PaymentModeDao(paymentModeDaoConfig, this);
        sectionDao = new SectionDao(sectionDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        staffDao = new StaffDao(staffDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);
        studentAttendanceDao = new StudentAttendanceDao(studentAttendanceDaoConfig, this);
        studentClassDao = new StudentClassDao(studentClassDaoConfig, this);
        studentClassMappingDao = new StudentClassMappingDao(studentClassMappingDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);
        purchaseDao = new PurchaseDao(purchaseDaoConfig, this);

        // Registering maps each entity class to its DAO in the base session, which lets the
        // session's generic methods that take an entity or entity class find the matching DAO.
        registerDao(Attendance.class, attendanceDao);
        registerDao(BankAccount.class, bankAccountDao);
        registerDao(Expense.class, expenseDao);
        registerDao(ExpenseCategory.class, expenseCategoryDao);
        registerDao(FeeGeneration.class, feeGenerationDao);
        registerDao(FeeStructure.class, feeStructureDao);
        registerDao(FeeStructureDetail.class, feeStructureDetailDao);
        registerDao(FeeStructureMode.class, feeStructureModeDao);
        registerDao(FeeTransaction.class, feeTransactionDao);
        registerDao(Income.class, incomeDao);
        registerDao(IncomeCategory.class, incomeCategoryDao);
        registerDao(Offer.class, offerDao);
        registerDao(PaymentMode.class, paymentModeDao);
        registerDao(Section.class, sectionDao);
        registerDao(Settings.class, settingsDao);
        registerDao(Staff.class, staffDao);
        registerDao(Student.class, studentDao);
        registerDao(StudentAttendance.class, studentAttendanceDao);
        registerDao(StudentClass.class, studentClassDao);
        registerDao(StudentClassMapping.class, studentClassMappingDao);
        registerDao(UserProfile.class, userProfileDao);
        // Purchase comes from com.obletia.subscription but is stored through the same session
        // and database as the other entities.
        registerDao(Purchase.class, purchaseDao);
    }
    
    /**
     * Empties the in-memory identity cache of each of the 22 configurations; the database rows are
     * left as they are, and later loads build fresh entity objects instead of returning cached
     * ones.
     */
    public void clear() {
        attendanceDaoConfig.clearIdentityScope();
        bankAccountDaoConfig.clearIdentityScope();
        expenseDaoConfig.clearIdentityScope();
        expenseCategoryDaoConfig.clearIdentityScope();
        feeGenerationDaoConfig.clearIdentityScope();
        feeStructureDaoConfig.clearIdentityScope();
        feeStructureDetailDaoConfig.clearIdentityScope();
        feeStructureModeDaoConfig.clearIdentityScope();
        feeTransactionDaoConfig.clearIdentityScope();
        incomeDaoConfig.clearIdentityScope();
        incomeCategoryDaoConfig.clearIdentityScope();
        offerDaoConfig.clearIdentityScope();
        paymentModeDaoConfig.clearIdentityScope();
        sectionDaoConfig.clearIdentityScope();
        settingsDaoConfig.clearIdentityScope();
        staffDaoConfig.clearIdentityScope();
        studentDaoConfig.clearIdentityScope();
        studentAttendanceDaoConfig.clearIdentityScope();
        studentClassDaoConfig.clearIdentityScope();
        studentClassMappingDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
        purchaseDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the fields set in the constructor and never create a DAO.
     */
    public AttendanceDao getAttendanceDao() {
        return attendanceDao;
    }

    public BankAccountDao getBankAccountDao() {
        return bankAccountDao;
    }

    public ExpenseDao getExpenseDao() {
        return expenseDao;
    }

    public ExpenseCategoryDao getExpenseCategoryDao() {
        return expenseCategoryDao;
    }

    public FeeGenerationDao getFeeGenerationDao() {
        return feeGenerationDao;
    }

    public FeeStructureDao getFeeStructureDao() {
        return feeStructureDao;
    }

    public FeeStructureDetailDao getFeeStructureDetailDao() {
        return feeStructureDetailDao;
    }

    public FeeStructureModeDao getFeeStructureModeDao() {
        return feeStructureModeDao;
    }

    public FeeTransactionDao getFeeTransactionDao() {
        return feeTransactionDao;
    }

    public IncomeDao getIncomeDao() {
        return incomeDao;
    }

    public IncomeCategoryDao getIncomeCategoryDao() {
        return incomeCategoryDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public PaymentModeDao getPaymentModeDao() {
        return paymentModeDao;
    }

    public SectionDao getSectionDao() {
        return sectionDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public StaffDao getStaffDao() {
        return staffDao;
    }

    public StudentDao getStudentDao() {
        return studentDao;
    }

    public StudentAttendanceDao getStudentAttendanceDao() {
        return studentAttendanceDao;
    }

    public StudentClassDao getStudentClassDao() {
        return studentClassDao;
    }

    public StudentClassMappingDao getStudentClassMappingDao() {
        return studentClassMappingDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

    /**
     * Returns the DAO for Purchase, which is cleared and registered like the other 21 entity
     * types.
     */
    public PurchaseDao getPurchaseDao() {
        return purchaseDao;
    }

}
