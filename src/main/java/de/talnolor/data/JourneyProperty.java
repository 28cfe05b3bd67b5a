package de.talnolor.data;

import app.api.OperationDaysHolder;

/**
 * One item of a journey property list, valid on the days of its restriction (null: always).
 */
public interface JourneyProperty<T> {
    T getItem();

    OperationDaysHolder getRestriction();
}
