package com.tf.cvcalc.doc;

/**
 * The protection of a sheet: whether it is protected, its password, and what users may still
 * do. The permission bits mark what is NOT allowed: 1 objects, 4 format cells, 8 format columns,
 * 16 format rows, 32 insert columns, 64 insert rows, 256 delete columns, 512 delete rows,
 * 1024 select locked cells, 2048 sort, 4096 filter, 8192 pivot tables, 16384 select unlocked cells.
 */
public class SheetProtection {

    private boolean isProtected;
    private String password;
    private boolean hasPassword;
    /**
     * Each set bit forbids an action and 0 forbids none. For example, 4 | 64 = 68 forbids
     * formatting cells and inserting rows.
     */
    private int permissions;

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    /**
     * Sets the password.
     *
     * @param password the password hash as the file gives it (here in decimal), or null
     * @param hasPassword whether the sheet has a password
     */
    public void setPassword(String password, boolean hasPassword) {
        // Nothing here ties the two together: hasPassword may be true while password is null, or
        // the reverse.
        this.password = password;
        this.hasPassword = hasPassword;
    }

    public String getPassword() {
        return password;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }
}
