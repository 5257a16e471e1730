       IDENTIFICATION DIVISION.
       PROGRAM-ID. PAYROLL.
      * MONTHLY PAYROLL: READS THE EMPLOYEES, COMPUTES THEIR PAY AND
      * WRITES THE PAY RECORDS.
      *
       ENVIRONMENT DIVISION.
       INPUT-OUTPUT SECTION.
       FILE-CONTROL.
           SELECT PAYFILE ASSIGN TO PAYFILE.
           SELECT PAYOUT ASSIGN TO PAYOUT.
      *
       DATA DIVISION.
       FILE SECTION.
       FD  PAYFILE.
       01  PAYFILE-REC            PIC X(80).
       FD  PAYOUT.
       01  PAYOUT-REC             PIC X(80).
       WORKING-STORAGE SECTION.
      *
       COPY PAYREC.
       COPY DATEWS.
      *
      *
      *
      *
      *
       01  PAY-RECORD.
           05  PR-NET-PAY         PIC S9(7)V99.
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
       01  WS-PAY-AREA.
           05  WS-EMP-ID          PIC 9(6).
           05  WS-GROSS-PAY       PIC S9(7)V99.
           05  WS-NET-PAY         PIC S9(7)V99.
      *
       01  WS-END-MSG             PIC X(30) VALUE 'PAYROLL RUN COMPLETE'.
       01  WS-TOTAL-GROSS         PIC S9(9)V99 VALUE 0.
       01  WS-TOTAL-NET           PIC S9(9)V99 VALUE 0.
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
       PROCEDURE DIVISION.
       0000-MAIN.
           OPEN INPUT PAYFILE OUTPUT PAYOUT.
           PERFORM 1000-READ-EMPLOYEE.
           PERFORM 2000-CALC-PAY.
           CLOSE PAYFILE PAYOUT.
           PERFORM 3000-END.
           GOBACK.
      *
      *
      *
      *
      *
      *
      *
       1000-READ-EMPLOYEE.
      *
      *
      *
      *
           READ PAYFILE.
      *
      *
      *
      *
           MOVE EMP-ID TO WS-EMP-ID.
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
           OBTAIN CALC DEPARTMENT.
      *
      *
      *
      *
      *
      *
      *
      *
      *
           OBTAIN NEXT EMPLOYEE WITHIN DEPT-EMPLOYEE.
      *
      *
      *
      *
       2000-CALC-PAY.
      *
      *
      *
      *
           CALL 'PAYCALC' USING WS-GROSS-PAY.
      *
      *
      *
      *
      *
      *
      *
      *
      *
           COMPUTE WS-NET-PAY = WS-GROSS-PAY * 0.8.
      *
      *
      *
      *
           MOVE WS-NET-PAY TO PR-NET-PAY.
      *
      *
      *
      *
           CALL 'DATEUTIL'.
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
      *
           WRITE PAYOUT-REC FROM PAY-RECORD.
      *
      *
      *
      *
           COMPUTE WS-TOTAL-GROSS = WS-TOTAL-GROSS + WS-GROSS-PAY.
      *
      *
      *
      *
           COMPUTE WS-TOTAL-NET = WS-TOTAL-NET + WS-NET-PAY.
      *
      *
       3000-END.
      *
           DISPLAY WS-END-MSG.
      *
      *
      *
      *
      *
      *
      *
      *
      *
           EXIT.
