/*
 * Record of a user's profile fields with score and rank. The constructor sets the text fields to
 * empty strings, or to a fixed default for signature. openId, platformId and profilePictureUrl
 * stay null. toString joins the fields into one line of label and value pairs.
 */
package unnamed;

public final class UserInfo {
    public String openId;
    public String platformId;
    public String userName;
    public String province;
    public String city;
    public String profilePictureUrl;
    public String signature;
    private String gameName;
    public int score;
    public int rank;
    public String gameFeint;

    public UserInfo() {
        openId = null;
        platformId = null;
        userName = "";
        province = "";
        city = "";
        signature = "开心";
        gameName = "";
        gameFeint = "";
    }

    /**
     * A null field such as profilePictureUrl is appended as "null" by StringBuffer.append. The
     * achieve and online entries are the constants 0 and false, not field values.
     */
    public final String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("User name ").append(this.userName);
        buff.append(" province ").append(this.province);
        buff.append("  city ").append(this.city);
        buff.append(" profilePictureUrl  ").append(this.profilePictureUrl);
        buff.append(" sig ").append(this.signature);
        buff.append(" gameName ").append(this.gameName);
        buff.append(" achieve ").append(0);
        buff.append(" score ").append(this.score);
        buff.append(" rank ").append(this.rank);
        buff.append(" online ").append(false);
        buff.append("  gameFeint ").append(this.gameFeint);
        return buff.toString();
    }
}
