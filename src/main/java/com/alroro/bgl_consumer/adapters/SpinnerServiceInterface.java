/*
 * Callback through which a service row passes its position, list id, model and checked state to a
 * spinner.
 */
package com.alroro.bgl_consumer.adapters;

import com.alroro.bgl_consumer.model.ServiceModel;

public interface SpinnerServiceInterface {

    void setSpinner(int servicePosition, int serviceListID, ServiceModel model, boolean isChecked);
}
