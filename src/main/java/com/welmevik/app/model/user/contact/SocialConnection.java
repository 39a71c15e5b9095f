package com.welmevik.app.model.user.contact;

import com.ixdetec.dao.SocialConnectionVo;
import com.welmevik.app.model.user.UserModel;
import com.welmevik.app.ui.profile.user.Contact;

/**
 * A linked account or confirmed contact of a user (phone, e-mail, social network, address book),
 * shown through the {@link Contact} rows of the profile screens. It wraps the stored row; a
 * connection that is not stored yet has a null id.
 */
public class SocialConnection implements Contact {
    /**
     * Contact type of the user's own IxdeTec ID.
     */
    public static final int TYPE_IXDETEC_ID = 10;

    private final SocialConnectionVo vo;

    public SocialConnection(SocialConnectionVo vo) {
        this.vo = vo;
    }

    public SocialConnectionVo getVo() {
        return vo;
    }

    public Long getId() {
        return vo.getId();
    }

    public long getUserId() {
        return vo.getUserId();
    }

    @Override
    public int getType() {
        return vo.getType();
    }

    @Override
    public int getStatus() {
        return vo.getStatus();
    }

    @Override
    public String getContact() {
        return vo.getContact();
    }

    @Override
    public String getDisplayName() {
        return vo.getDisplayName();
    }

    public String getAccessToken1() {
        return vo.getAccessToken1();
    }

    public String getAccessToken2() {
        return vo.getAccessToken2();
    }

    public String getScope() {
        return vo.getScope();
    }

    /**
     * A stored connection is the same as another with its id, whatever its values. A connection
     * that is not stored equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SocialConnection)) return false;
        Long id = getId();
        return id != null && id.equals(((SocialConnection) o).getId());
    }

    @Override
    public int hashCode() {
        Long id = getId();
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return "SocialConnection(" + getId() + ", type=" + getType() + ", status=" + getStatus() + ")";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A connection of the given type that the user has not authorized yet: status 0, no id and
     * no contact, so the authorization flow fills it in and stores it.
     */
    public static SocialConnection createPendingContact(int type, long userId) {
        return builder()
                .setType(type)
                .setUserId(userId)
                .setStatus(0)
                .build();
    }

    /**
     * The user's own IxdeTec ID shown as a confirmed contact row. It is never stored.
     */
    public static SocialConnection createIxdetecContact(UserModel user) {
        return builder()
                .setType(TYPE_IXDETEC_ID)
                .setUserId(user.getId())
                .setContact(user.getIxdetecId())
                .setStatus(1)
                .build();
    }

    public static class Builder {
        private final SocialConnectionVo vo = new SocialConnectionVo();

        public Builder setId(Long id) {
            vo.setId(id);
            return this;
        }

        public Builder setUserId(long userId) {
            vo.setUserId(userId);
            return this;
        }

        public Builder setType(int type) {
            vo.setType(type);
            return this;
        }

        public Builder setContact(String contact) {
            vo.setContact(contact);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            vo.setDisplayName(displayName);
            return this;
        }

        public Builder setAccessToken1(String accessToken1) {
            vo.setAccessToken1(accessToken1);
            return this;
        }

        public Builder setAccessToken2(String accessToken2) {
            vo.setAccessToken2(accessToken2);
            return this;
        }

        public Builder setStatus(int status) {
            vo.setStatus(status);
            return this;
        }

        public Builder setScope(String scope) {
            vo.setScope(scope);
            return this;
        }

        public SocialConnection build() {
            return new SocialConnection(vo);
        }
    }
}
