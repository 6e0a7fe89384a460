/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.belbetia.cxrz.three.response;

public class PraiseResponse {
}
