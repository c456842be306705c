/*
 * Holds a language's display name and code, and can be written to a Parcel or Bundle. Equality and
 * hashing look only at the code, so two instances with different names but the same code are
 * equal, and sets and maps ignore the name.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

public class Language implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new LanguageCreator();
	private String name;
	private String code;

	@Override
	public int describeContents() {
		return 0;
	}

	public static Language createEnglish() {
		Language language = new Language();
		language.name = "English";
		language.code = "en";
		return language;
	}

	public Language() {
	}

	/**
	 * Reads name then code, the same order writeToParcel writes them; changing one order without
	 * the other swaps the fields.
	 */
	protected Language(Parcel in) {
		this.name = in.readString();
		this.code = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.code);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || Language.class != o.getClass())
			return false;

		Language language = (Language) o;

		return code != null ? code.equals(language.code) : language.code == null;
	}

	@Override
	public int hashCode() {
		return code != null ? code.hashCode() : 0;
	}
}
