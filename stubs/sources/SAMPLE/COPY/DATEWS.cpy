       01 WS-DATE           PIC X(21).
