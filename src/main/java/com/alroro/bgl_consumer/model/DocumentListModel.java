/*
 * One document attached to a connection, with its name, type, status text, status ID and a file
 * value, all plain strings.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class DocumentListModel implements Serializable {
    /**
     * No defaults here, unlike DocumentModel, so getters return null until set.
     */
    String ConnectionDocumentID;
    String DocStatus;
    String Document;
    String DocumentStatusID;
    String DocumentType;
    /**
     * java.io.File is not imported here, so File names only this String field.
     */
    String File;

    public String getConnectionDocumentID() {
        return ConnectionDocumentID;
    }

    public void setConnectionDocumentID(String value) {
        this.ConnectionDocumentID = value;
    }

    public String getDocStatus() {
        return DocStatus;
    }

    public void setDocStatus(String value) {
        this.DocStatus = value;
    }

    public String getDocument() {
        return Document;
    }

    public void setDocument(String value) {
        this.Document = value;
    }

    public String getDocumentStatusID() {
        return DocumentStatusID;

    }

    public void setDocumentStatusID(String value) {
        this.DocumentStatusID = value;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String value) {
        this.DocumentType = value;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String value) {
        this.File = value;
    }

}
