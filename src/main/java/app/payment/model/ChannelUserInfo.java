/*
 * Mutable holder for a channel user's uid, nickname, gender and avatar URL, with no defaults:
 * strings start as null and gender starts as 0.
 */
package app.payment.model;

public class ChannelUserInfo {
    /**用户的uid*/
    private String uid;
    /**用户的昵称*/
    private String nickName;
    /**用户的性别*/
    private int gender;
    /**用户头像的url*/
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Quotes the string fields but leaves gender unquoted; any unset string field prints as null.
     */
    @Override
    public String toString() {
        return "ULChannelUserInfo{" +
                "uid='" + uid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
