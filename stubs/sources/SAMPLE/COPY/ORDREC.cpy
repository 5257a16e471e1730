       01 ORD-REC.
          05 ORDER-ID       PIC 9(8).
          05 CUST-ID        PIC X(8).
          05 AMOUNT         PIC S9(7)V99.
