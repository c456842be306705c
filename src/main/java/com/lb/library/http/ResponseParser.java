/*
 * Declares no fields or methods; HttpConnectionHandler holds one in its parser field.
 */
package com.lb.library.http;

public class ResponseParser {
}
