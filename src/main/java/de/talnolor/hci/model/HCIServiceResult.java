/*
 * Empty abstract base that each HCIServiceResult_ type here extends, directly or through a
 * subclass.
 */
package de.talnolor.hci.model;

public abstract class HCIServiceResult {
}
