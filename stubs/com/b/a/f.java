// Replacement for a rating-dialog library (shortened names, served by no registry): what a low rating does.
package com.b.a;

public enum f {
    SEND_MAIL, SHOW_COMMENT_DIALOG
}
