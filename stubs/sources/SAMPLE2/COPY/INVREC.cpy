       01 INV-REC.
          05 INV-ID         PIC 9(8).
          05 ORDER-ID       PIC 9(8).
          05 INV-TOTAL      PIC S9(7)V99.
