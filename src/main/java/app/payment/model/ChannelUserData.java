/*
 * Mutable holder for a channel user's uid, nickname, gender, avatar URL and token. Strings default
 * to empty and gender to 0, so an instance built with no arguments has no null fields.
 */
package app.payment.model;

public class ChannelUserData {
    /**用户的uid*/
    private String uid = "";
    /**用户的昵称*/
    private String nickName = "";
    /**用户的性别*/
    private int gender = 0;
    /**用户头像的url*/
    private String avatarUrl = "";
    /**
     * Token string for the channel user, defaulting to empty.
     */
    private String token = "";

    public int getGender() {
        return gender;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Assigns each argument as given, so passing null replaces the empty-string defaults.
     */
    public ChannelUserData(String uid, String nickName, int gender, String avatarUrl, String token) {
        this.uid = uid;
        this.nickName = nickName;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.token = token;
    }

    /**
     * Leaves every field at its empty or zero default.
     */
    public ChannelUserData(){

    }
}
