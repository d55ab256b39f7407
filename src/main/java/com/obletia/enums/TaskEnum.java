/*
 * Lists thirteen load tasks, each pairing a numeric task id with an entity class and a child name
 * string, and resolves a task from its id by linear search. The ids run from 1 to 13 without gaps,
 * in declaration order. For example, getTaskEnumByTaskId(5) gives LOAD_FEE_STRUCTURE_DATA, and any
 * id outside 1 to 13 gives null.
 */
package com.obletia.enums;

import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Offer;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.Section;
import com.obletia.entity.Settings;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassMapping;
import com.obletia.subscription.Purchase;

public enum TaskEnum {
    LOAD_CLASS_DATA(1, StudentClass.class, "Classes"),
    LOAD_SECTION_DATA(2, Section.class, "Sections"),
    LOAD_STUDENT_DATA(3, Student.class, "Students"),
    LOAD_STUDENT_BATCH_MAPPING_DATA(4, StudentClassMapping.class, "StudentClassesMappings"),
    LOAD_FEE_STRUCTURE_DATA(5, FeeStructure.class, "FeeStructures"),
    LOAD_FEE_STRUCTURE_DETAIL_DATA(6, FeeStructureDetail.class, "FeeStructuresDetails"),
    LOAD_FEE_MODE_DATA(7, FeeStructureMode.class, "FeeStructureMode"),
    LOAD_FEE_TRANSACTION_DATA(8, FeeTransaction.class, "FeeTransactions"),
    LOAD_FEE_GENERATION_DATA(9, FeeGeneration.class, "FeeGeneration"),
    LOAD_PAYMENT_MODE_DATA(10, PaymentMode.class, "PaymentMode"),
    LOAD_SUBSCRIPTION_DATA(11, Purchase.class, "PurchasedSubscriptions"),
    LOAD_SETTINGS_DATA(12, Settings.class, "Settings"),
    LOAD_OFEER_DATA(13, Offer.class, "Offers");

    int taskId;
    Class className;
    String childName;

    /**
     * taskId arrives boxed and is unboxed into the int field; every constant passes a literal, so
     * it is never null here.
     */
    TaskEnum(Integer taskId, Class className, String childName) {
        this.taskId = taskId;
        this.className = className;
        this.childName = childName;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getChildName() {
        return childName;
    }

    public Class getClassName() {
        return className;
    }

    /**
     * Compares primitive ints with ==, and the first constant with a matching id is returned.
     */
    public static TaskEnum getTaskEnumByTaskId(int taskId) {
        for(TaskEnum taskEnum : TaskEnum.values()) {
            if(taskEnum.getTaskId() == taskId) {
                return taskEnum;
            }
        }

        return null;
    }
}
