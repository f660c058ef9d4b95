/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves in the
 * form this app calls: sign-in services are not rebuilt here. Only the members that the app calls.
 */
package com.sromku.simple.fb.entities;

public class Feed {
	private Feed() {
	}

	public static class Builder {
		/**
		 * Every setter here ignores its value, unlike the library's Builder, which keeps each
		 * value for the post.
		 */
		public Builder setName(String name) {
			return this;
		}

		public Builder setCaption(String caption) {
			return this;
		}

		public Builder setDescription(String description) {
			return this;
		}

		public Builder setPicture(String picture) {
			return this;
		}

		public Builder setLink(String link) {
			return this;
		}

		public Feed build() {
			return new Feed();
		}
	}
}
