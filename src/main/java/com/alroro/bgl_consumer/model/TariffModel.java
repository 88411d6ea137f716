/*
 * Holds one tariff as three strings (ID, name and code), with plain getters and setters and no
 * other logic; all three are null until set.
 */
package com.alroro.bgl_consumer.model;

import java.io.Serializable;

public class TariffModel implements Serializable {

    String TariffID,TariffName,TariffCode;

    public String getTariffID() {
        return TariffID;
    }

    public void setTariffID(String tariffID) {
        TariffID = tariffID;
    }

    public String getTariffName() {
        return TariffName;
    }

    public void setTariffName(String tariffName) {
        TariffName = tariffName;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }


}
