/*
 * Result of a student import, holding the parsed Student list together with an error message.
 */
package com.obletia.models;

import com.obletia.entity.Student;

import java.util.List;

public class ImportStudentModel {
    private List<Student> studentModelList;
    private String errorMsg;

    public ImportStudentModel(List<Student> studentModelList, String errorMsg) {
        this.studentModelList = studentModelList;
        this.errorMsg = errorMsg;
    }

    public List<Student> getStudentModelList() {
        return studentModelList;
    }

    /**
     * This setter replaces the list that getStudentModelList returns, even though its name
     * differs.
     */
    public void setCustomerModelList(List<Student> studentModelList) {
        this.studentModelList = studentModelList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
