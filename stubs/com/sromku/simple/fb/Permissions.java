/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves in the
 * form this app calls: sign-in services are not rebuilt here. Only the members that the app calls.
 */
package com.sromku.simple.fb;

public enum Permissions {
	BASIC_INFO, EMAIL, PUBLISH_ACTION, PUBLISH_STREAM
}
