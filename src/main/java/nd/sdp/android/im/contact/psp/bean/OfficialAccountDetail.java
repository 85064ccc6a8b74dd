package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An official account (public service platform account) as the server describes it; the field
 * names are the server's JSON keys. Whether the current user follows it is local state only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountDetail implements Serializable {
    /**
     * Changing this makes instances serialized before unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** Whether the current user follows the account. */
    public enum IS_FOLLOWED {
        FOLLOWED,
        UN_FOLLOWED
    }

    /**
     * Primitive, so an absent key gives 0.
     */
    @JsonProperty("psp_id")
    private long psp_id;

    /** The account's IM uri. */
    @JsonProperty("uri")
    private Long uri;

    @JsonProperty("conv_id")
    private String conv_id;

    @JsonProperty("psp_name")
    private String psp_name;

    /** "ENT" for an enterprise account, "SUB" for a subscription account. */
    @JsonProperty("type")
    private String type;

    /** Full pinyin of the name. */
    @JsonProperty("spell")
    private String spell;

    /** Pinyin initials of the name. */
    @JsonProperty("spell_idx")
    private String spell_idx;

    /** 1 when an enterprise account is subscribed, not only collected for preview. */
    @JsonProperty("is_visible")
    private int is_visible;

    /**
     * Never read from or written to JSON. Every parsed account starts UN_FOLLOWED until set here.
     */
    @JsonIgnore
    private IS_FOLLOWED isFollowed = IS_FOLLOWED.UN_FOLLOWED;

    public long getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(long psp_id) {
        this.psp_id = psp_id;
    }

    public Long getUri() {
        return uri;
    }

    public void setUri(Long uri) {
        this.uri = uri;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSpell_idx() {
        return spell_idx;
    }

    public void setSpell_idx(String spell_idx) {
        this.spell_idx = spell_idx;
    }

    public int getIs_visible() {
        return is_visible;
    }

    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    /**
     * Also on the accessors, so Jackson finds no "isFollowed" property through them.
     */
    @JsonIgnore
    public IS_FOLLOWED getIsFollowed() {
        return isFollowed;
    }

    @JsonIgnore
    public void setIsFollowed(IS_FOLLOWED isFollowed) {
        this.isFollowed = isFollowed;
    }
}
