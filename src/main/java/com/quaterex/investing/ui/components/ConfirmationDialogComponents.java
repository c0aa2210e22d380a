/*
 * Holds the four texts of a confirmation dialog and makes them Parcelable, so they can be written
 * into a Parcel and rebuilt from one. writeToParcel and the Parcel constructor handle the fields
 * in the same order: title, message, yes text, no text. Android uses CREATOR to rebuild instances.
 */
package com.quaterex.investing.ui.components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes the content of a confirmation dialog:
 * title, message and button texts.
 */
public class ConfirmationDialogComponents implements Parcelable {

    private String title;
    private String message;
    private String yesButtonText;
    private String noButtonText;

    /**
     * Arguments come in the order title, message, yes text, no text; any of them may be null,
     * because writeString accepts null.
     */
    public ConfirmationDialogComponents(String title, String message, String yesButtonText, String noButtonText) {
        this.message = message;
        this.noButtonText = noButtonText;
        this.yesButtonText = yesButtonText;
        this.title = title;
    }

    /**
     * Reads in the exact order writeToParcel writes; changing one side alone would shift every
     * field.
     */
    public ConfirmationDialogComponents(Parcel in) {
        title = in.readString();
        message = in.readString();
        yesButtonText = in.readString();
        noButtonText = in.readString();
    }

    public static final Creator<ConfirmationDialogComponents> CREATOR = new Creator<ConfirmationDialogComponents>() {
        @Override
        public ConfirmationDialogComponents createFromParcel(Parcel in) {
            return new ConfirmationDialogComponents(in);
        }

        @Override
        public ConfirmationDialogComponents[] newArray(int size) {
            return new ConfirmationDialogComponents[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public String getNoButtonText() {
        return noButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getYesButtonText() {
        return yesButtonText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNoButtonText(String noButtonText) {
        this.noButtonText = noButtonText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYesButtonText(String yesButtonText) {
        this.yesButtonText = yesButtonText;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field here needs a matching read at the same position in the Parcel
        // constructor.
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(yesButtonText);
        dest.writeString(noButtonText);
    }
}
