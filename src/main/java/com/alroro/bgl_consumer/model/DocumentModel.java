/*
 * Describes one document a connection may need: code, IDs, name, type, whether it is mandatory and
 * its ownership, all as strings.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class DocumentModel implements Serializable {
    /**
     * All seven fields start as "", so getters return empty strings until set.
     */
    String Code = "", DocumentID = "", DocumentName = "", DocumentType = "", DocumentTypeID = "", IsMandatory = "", Ownership = "";

    public String getCode() {
        return Code;
    }

    public void setCode(String value) {
        this.Code = value;
    }

    public String getDocumentID() {
        return DocumentID;
    }

    public void setDocumentID(String value) {
        this.DocumentID = value;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String value) {
        this.DocumentName = value;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String value) {
        this.DocumentType = value;
    }

    public String getDocumentTypeID() {
        return DocumentTypeID;
    }

    public void setDocumentTypeID(String value) {
        this.DocumentTypeID = value;
    }

    /**
     * IsMandatory is text, not a boolean, so callers compare its value as a string rather than
     * test it directly.
     */
    public String getIsMandatory() {
        return IsMandatory;
    }

    public void setIsMandatory(String value) {
        this.IsMandatory = value;
    }

    public String getOwnership() {
        return Ownership;
    }

    public void setOwnership(String value) {
        this.Ownership = value;
    }
}
