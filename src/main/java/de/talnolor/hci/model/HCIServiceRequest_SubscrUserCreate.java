/*
 * Request subtype holding one private userId string as its only field.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest {
    private String userId;
}
