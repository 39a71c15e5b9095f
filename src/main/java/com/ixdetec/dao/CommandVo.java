package com.ixdetec.dao;

/**
 * One row of COMMAND: a queued persistent command, its creator name (type) and its JSON arguments.
 */
public class CommandVo {

    private Long id;
    private String type;
    private String args;

    public CommandVo() {
    }

    public CommandVo(Long id, String type, String args) {
        this.id = id;
        this.type = type;
        this.args = args;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

}
