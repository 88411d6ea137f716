/*
 * Holds one answer option: its ID, its display name, the ID of the question it belongs to and a
 * boolean checked flag.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class OptionModel implements Serializable {
    String OptionID,OptionName,QuestionID;

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    /**
     * Starts as false for a new instance; because the field is private, only setIschecked changes
     * it.
     */
    private boolean ischecked;

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getOptionID() {
        return OptionID;
    }

    public void setOptionID(String optionID) {
        OptionID = optionID;
    }

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }



}
