/*
 * Holds a user's height, birthday, gender, weight and resistance, keyed by an immutable user id.
 * It can be built from a JSON string or moved between Android components as a Parcelable. The
 * Parcel constructor must read fields in the same order writeToParcel writes them.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Parcelable {

    public final String userId;
    public int height;
    public Date birthday;
    public int gender;
    public float weight;
    public int resistance;

    public UserProfile(String id) {
        this.userId = id;
    }

    public UserProfile(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        long dateTime = in.readLong();
        // -1 is the marker writeToParcel uses for a null birthday, so it maps back to null here.
        birthday = dateTime == -1 ? null : new Date(dateTime);
        gender = in.readInt();
        weight = in.readFloat();
        resistance = in.readInt();
    }

    /**
     * Returns null for a null string or invalid JSON. It also returns null when id, height,
     * gender, weight or resistance is missing or can't be read as required, since each uses a
     * getter that throws. Birthday is optional and read as epoch milliseconds, and weight is
     * narrowed from double to float.
     */
    public static UserProfile fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String userId = jsonObject.getString("id");
            UserProfile userProfile = new UserProfile(userId);
            userProfile.height = jsonObject.getInt("height");
            userProfile.gender = jsonObject.getInt("gender");
            if (jsonObject.has("birthday")) {
                userProfile.birthday = new Date(jsonObject.getLong("birthday"));
            }
            userProfile.weight = (float) jsonObject.getDouble("weight");
            userProfile.resistance = jsonObject.getInt("resistance");

            return userProfile;
        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeInt(gender);
        dest.writeFloat(weight);
        dest.writeInt(resistance);
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
