       01 PAY-REC.
          05 EMP-ID         PIC 9(6).
          05 GROSS-PAY      PIC S9(7)V99.
