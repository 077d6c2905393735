/*
 * Immutable record of one saved sign-in; after a successful sign-in LQSDK stores a new one whose
 * token is the returned ck.
 */
package app.model;

/**
 * A saved sign-in: its type ("guest" or "platform"), name and token.
 */
public class Account {
    private String type;
    private String name;
    private String token;

    public Account(String type, String name, String token) {
        this.type = type;
        this.name = name;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
