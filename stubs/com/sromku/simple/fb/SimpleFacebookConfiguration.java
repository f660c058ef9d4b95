/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves in the
 * form this app calls: sign-in services are not rebuilt here. Only the members that the app calls.
 */
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {
	final String appId;
	final String namespace;
	final Permissions[] permissions;

	private SimpleFacebookConfiguration(Builder builder) {
		appId = builder.appId;
		namespace = builder.namespace;
		permissions = builder.permissions;
	}

	public static class Builder {
		private String appId;
		private String namespace;
		private Permissions[] permissions;

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permissions[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
