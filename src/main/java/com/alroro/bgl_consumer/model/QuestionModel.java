/*
 * Pairs one question's ID and text with the list of its OptionModel entries. The list is stored
 * and returned by reference, so changes made through getOptionModelArrayList show up in this
 * object. It is null until set.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionModel implements Serializable {
    String QuestionID,Question;
    ArrayList<OptionModel> optionModelArrayList;

    public ArrayList<OptionModel> getOptionModelArrayList() {
        return optionModelArrayList;
    }

    public void setOptionModelArrayList(ArrayList<OptionModel> optionModelArrayList) {
        this.optionModelArrayList = optionModelArrayList;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }
}
