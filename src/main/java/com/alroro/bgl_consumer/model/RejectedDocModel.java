/*
 * Groups a document type, given by ID and name, with a list of DocumentModel entries. setModels
 * stores the caller's own list and getModels hands back that same list, which is null until set.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RejectedDocModel implements Serializable {
    String DocumentTypeID,DocumentType;
    ArrayList<DocumentModel>models;

    public String getDocumentTypeID() {
        return DocumentTypeID;
    }

    public void setDocumentTypeID(String documentTypeID) {
        DocumentTypeID = documentTypeID;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String documentType) {
        DocumentType = documentType;
    }

    public ArrayList<DocumentModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<DocumentModel> models) {
        this.models = models;
    }
}
