/*
 * Callback contract: from a service's position, list id, model, entered quantity and checked flag,
 * it yields a ServiceModel.
 */
package com.alroro.bgl_consumer.adapters;

import com.alroro.bgl_consumer.model.ServiceModel;

public interface MultiServiceInterface {

    ServiceModel getServiceModel(int servicePosition, int serviceListID, ServiceModel model, int enteredQuantity, boolean isChecked);
}
