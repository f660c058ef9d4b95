/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves in the
 * form this app calls: sign-in services are not rebuilt here. Only the members that the app calls.
 */
package com.sromku.simple.fb.entities;

/** The signed-in account's profile; only a test's own call hands one to SimpleFacebook. */
public class Profile {
	private final String id, name, firstName, middleName, lastName, email, locale;

	public Profile(String id, String name, String firstName, String middleName, String lastName, String email, String locale) {
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.email = email;
		this.locale = locale;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getLocale() {
		return locale;
	}
}
