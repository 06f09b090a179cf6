package cn.pelrito.memory.main.entity;

/**
 * The server's answer to a file upload.
 */
public class Upload {
    public String url;
    public String name;

    @Override
    public String toString() {
        // A null field appears as url='null'.
        return "Upload{url='" + url + "', name='" + name + "'}";
    }
}
