/*
 * Wraps an OkHttp Cookie so it can go through Java serialization. writeObject stores the cookie's
 * fields one by one, and readObject rebuilds a new Cookie from them in the same order. getCookie
 * hands back the rebuilt cookie when one exists, otherwise the wrapped one.
 */
package com.obdenix.http.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Transient, so after deserialization this field is left null and only clientCookie holds the
     * value.
     */
    private final transient Cookie cookie;
    /**
     * Set only by readObject.
     */
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = this.cookie;
        if (this.clientCookie != null) {
            bestCookie = this.clientCookie;
        }

        return bestCookie;
    }

    /**
     * Field order here is the stream format: name, value, expiry, domain, path, then four flags;
     * readObject must read them in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.cookie.name());
        out.writeObject(this.cookie.value());
        out.writeLong(this.cookie.expiresAt());
        out.writeObject(this.cookie.domain());
        out.writeObject(this.cookie.path());
        out.writeBoolean(this.cookie.secure());
        out.writeBoolean(this.cookie.httpOnly());
        out.writeBoolean(this.cookie.hostOnly());
        out.writeBoolean(this.cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String)in.readObject();
        String value = (String)in.readObject();
        long expiresAt = in.readLong();
        String domain = (String)in.readObject();
        String path = (String)in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent flag is read but not used
        in.readBoolean();
        Cookie.Builder builder = (new Cookie.Builder()).name(name).value(value).expiresAt(expiresAt);
        // A host-only cookie is rebuilt with hostOnlyDomain so it matches just that host; domain
        // would let it match subdomains too.
        builder = hostOnly?builder.hostOnlyDomain(domain):builder.domain(domain);
        builder = builder.path(path);
        // secure and httpOnly are argument-less builder switches, so they are applied only when
        // the stored flag is true.
        builder = secure?builder.secure():builder;
        builder = httpOnly?builder.httpOnly():builder;
        this.clientCookie = builder.build();
    }
}
