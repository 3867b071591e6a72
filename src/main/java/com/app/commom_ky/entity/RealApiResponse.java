/*
 * Base of the real-name host's answers; declares no fields itself.
 */
package com.app.commom_ky.entity;

public class RealApiResponse {
}
