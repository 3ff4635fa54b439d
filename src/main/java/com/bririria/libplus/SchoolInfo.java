/*
 * Holds a school's library code, name and IP string, which are set only in the constructor and
 * read through three getters, with no setters.
 */
package com.bririria.libplus;

public class SchoolInfo {
    private  String libcode;
    private  String name;
    private  String ip;

    public SchoolInfo(String libcode, String name, String ip) {
        this.libcode = libcode;
        this.name = name;
        this.ip = ip;
    }
    
    public String getLibCode() {
        return libcode;
    }

    public String getName() {
        return name;
    }

    public String getIP() {
        return ip;
    }
}
