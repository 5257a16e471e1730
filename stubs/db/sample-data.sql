-- Stand-in sample data of project SAMPLE (also the base of SAMPLE2, see sample-data-SAMPLE2.sql):
-- one small mainframe application portfolio of a billing/payroll shop, loaded after schema.sql.
--
-- Applications: 1 BILLING (customer update, reports, online order entry, invoicing)
--               2 PAYROLL (monthly payroll run); DATEUTIL / DATECONV are shared by both.
--
-- File and program type ids. pj_file.id_filetype uses the same codes as Programs.ProgramTypeID:
--    1 = COBOL program            (ProgramTypeID 1 in the code)
--    2 = PL/I program             (ProgramTypeID 2: PL/I checks in impact filters)
--    3 = Natural program          (ProgramTypeID 3: Natural/Adabas reports use types 1 and 3)
--    4 = logical file (AS/400)    (ProgramTypeID 4; not used in this sample)
--    5 = JCL job                  (not a ProgramTypeID in the code)
--    6 = JCL procedure (PROC)     (not a ProgramTypeID in the code)
--    7 = CL program (AS/400)      (ProgramTypeID 7; not used in this sample)
--    8 = Assembler program        (ProgramTypeID 8)
--   12 = COBOL copybook           (not a ProgramTypeID in the code)
--   15 = Assembler CSECT          (ProgramTypeID 15; Programs only, child of an assembler program)
--   16 = Assembler entry point    (ProgramTypeID 16; not used in this sample)
--   19 = SCL (VME)                (ProgramTypeID 19; not used in this sample)
--
-- Other codes used below: Components.ResourceType 5 = program; StatementReference.ResourceType 5 = called
-- program, 77 = IDMS record, 78 = IDMS set; Programs.OccurID 0 = program not found in the sources (missing).
-- Paths.PathID = pj_file.id of the same source file.

-- ---------------------------------------------------------------- project tree
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (1, 'SAMPLE', '/SAMPLE', 0);
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (2, 'COBOL', '/SAMPLE/COBOL', 1);
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (3, 'COPY', '/SAMPLE/COPY', 1);
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (4, 'JCL', '/SAMPLE/JCL', 1);
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (5, 'ASM', '/SAMPLE/ASM', 1);
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (6, 'PLI', '/SAMPLE/PLI', 1);
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (7, 'NATURAL', '/SAMPLE/NATURAL', 1);

INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (1, 'PAYROLL.cbl', 1, 2, '/SAMPLE/COBOL/PAYROLL.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (2, 'PAYCALC.cbl', 1, 2, '/SAMPLE/COBOL/PAYCALC.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (3, 'CUSTUPD.cbl', 1, 2, '/SAMPLE/COBOL/CUSTUPD.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (4, 'CUSTRPT.cbl', 1, 2, '/SAMPLE/COBOL/CUSTRPT.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (5, 'ORDENTRY.cbl', 1, 2, '/SAMPLE/COBOL/ORDENTRY.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (6, 'INVCALC.cbl', 1, 2, '/SAMPLE/COBOL/INVCALC.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (7, 'DATEUTIL.cbl', 1, 2, '/SAMPLE/COBOL/DATEUTIL.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (8, 'CUSTREC.cpy', 12, 3, '/SAMPLE/COPY/CUSTREC.cpy');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (9, 'ORDREC.cpy', 12, 3, '/SAMPLE/COPY/ORDREC.cpy');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (10, 'PAYREC.cpy', 12, 3, '/SAMPLE/COPY/PAYREC.cpy');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (11, 'DATEWS.cpy', 12, 3, '/SAMPLE/COPY/DATEWS.cpy');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (12, 'PAYJOB.jcl', 5, 4, '/SAMPLE/JCL/PAYJOB.jcl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (13, 'CUSTJOB.jcl', 5, 4, '/SAMPLE/JCL/CUSTJOB.jcl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (14, 'NIGHTLY.jcl', 5, 4, '/SAMPLE/JCL/NIGHTLY.jcl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (15, 'SORTPRC.prc', 6, 4, '/SAMPLE/JCL/SORTPRC.prc');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (16, 'DATECONV.asm', 8, 5, '/SAMPLE/ASM/DATECONV.asm');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (17, 'INVRPT.pli', 2, 6, '/SAMPLE/PLI/INVRPT.pli');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (18, 'CUSTINQ.nsp', 3, 7, '/SAMPLE/NATURAL/CUSTINQ.nsp');

INSERT INTO Paths (PathID, PathStr) SELECT id, filepath FROM pj_file;

-- ---------------------------------------------------------------- applications and programs
INSERT INTO Applications (ApplicationID, ApplicationName) VALUES (1, 'BILLING');
INSERT INTO Applications (ApplicationID, ApplicationName) VALUES (2, 'PAYROLL');

-- ProgramID, ProgramName, ProgramTypeID, OccurID (definition occurrence; 0 = missing), Ancestor (parent name)
INSERT INTO Programs VALUES (1, 'PAYROLL', 1, 1, NULL);
INSERT INTO Programs VALUES (2, 'PAYCALC', 1, 2, NULL);
INSERT INTO Programs VALUES (3, 'CUSTUPD', 1, 3, NULL);
INSERT INTO Programs VALUES (4, 'CUSTRPT', 1, 4, NULL);
INSERT INTO Programs VALUES (5, 'ORDENTRY', 1, 5, NULL);
INSERT INTO Programs VALUES (6, 'INVCALC', 1, 6, NULL);
INSERT INTO Programs VALUES (7, 'DATEUTIL', 1, 7, NULL);
INSERT INTO Programs VALUES (8, 'DATECONV', 8, 8, NULL);
INSERT INTO Programs VALUES (9, 'DATECNV1', 15, 9, 'DATECONV');
INSERT INTO Programs VALUES (10, 'INVRPT', 2, 10, NULL);
INSERT INTO Programs VALUES (11, 'CUSTINQ', 3, 11, NULL);
INSERT INTO Programs VALUES (12, 'TAXRATE', 1, 0, NULL);

INSERT INTO ProgramAliases (ProgramID, AliasName, AliasType) SELECT ProgramID, ProgramName, 0 FROM Programs;

-- one component per program found in the sources, resourcePath = its source file
INSERT INTO Components VALUES (1, 1, 5, '/SAMPLE/COBOL/PAYROLL.cbl');
INSERT INTO Components VALUES (2, 2, 5, '/SAMPLE/COBOL/PAYCALC.cbl');
INSERT INTO Components VALUES (3, 3, 5, '/SAMPLE/COBOL/CUSTUPD.cbl');
INSERT INTO Components VALUES (4, 4, 5, '/SAMPLE/COBOL/CUSTRPT.cbl');
INSERT INTO Components VALUES (5, 5, 5, '/SAMPLE/COBOL/ORDENTRY.cbl');
INSERT INTO Components VALUES (6, 6, 5, '/SAMPLE/COBOL/INVCALC.cbl');
INSERT INTO Components VALUES (7, 7, 5, '/SAMPLE/COBOL/DATEUTIL.cbl');
INSERT INTO Components VALUES (8, 8, 5, '/SAMPLE/ASM/DATECONV.asm');
INSERT INTO Components VALUES (9, 9, 5, '/SAMPLE/ASM/DATECONV.asm');
INSERT INTO Components VALUES (10, 10, 5, '/SAMPLE/PLI/INVRPT.pli');
INSERT INTO Components VALUES (11, 11, 5, '/SAMPLE/NATURAL/CUSTINQ.nsp');

INSERT INTO AppToComponents VALUES (1, 3);
INSERT INTO AppToComponents VALUES (1, 4);
INSERT INTO AppToComponents VALUES (1, 5);
INSERT INTO AppToComponents VALUES (1, 6);
INSERT INTO AppToComponents VALUES (1, 7);
INSERT INTO AppToComponents VALUES (1, 8);
INSERT INTO AppToComponents VALUES (1, 9);
INSERT INTO AppToComponents VALUES (1, 10);
INSERT INTO AppToComponents VALUES (1, 11);
INSERT INTO AppToComponents VALUES (2, 1);
INSERT INTO AppToComponents VALUES (2, 2);
INSERT INTO AppToComponents VALUES (2, 7);
INSERT INTO AppToComponents VALUES (2, 8);
INSERT INTO AppToComponents VALUES (2, 9);

-- ParaID, ParaName, ProgramID
INSERT INTO Paragraphs VALUES (1, '0000-MAIN', 1);
INSERT INTO Paragraphs VALUES (2, '1000-READ-EMPLOYEE', 1);
INSERT INTO Paragraphs VALUES (3, '2000-CALC-PAY', 1);
INSERT INTO Paragraphs VALUES (4, '0000-MAIN', 2);
INSERT INTO Paragraphs VALUES (5, '0000-MAIN', 3);
INSERT INTO Paragraphs VALUES (6, '2000-UPDATE-CUSTOMER', 3);
INSERT INTO Paragraphs VALUES (7, '0000-MAIN', 4);
INSERT INTO Paragraphs VALUES (8, '0000-MAIN', 5);
INSERT INTO Paragraphs VALUES (9, '3000-PRICE-ORDER', 5);
INSERT INTO Paragraphs VALUES (10, '0000-MAIN', 6);
INSERT INTO Paragraphs VALUES (11, '0000-MAIN', 7);

INSERT INTO Statements VALUES (1, 'CALL');
INSERT INTO Statements VALUES (2, 'READ');
INSERT INTO Statements VALUES (3, 'WRITE');
INSERT INTO Statements VALUES (4, 'REWRITE');
INSERT INTO Statements VALUES (5, 'OPEN');
INSERT INTO Statements VALUES (6, 'CLOSE');
INSERT INTO Statements VALUES (7, 'SELECT');
INSERT INTO Statements VALUES (8, 'INSERT');
INSERT INTO Statements VALUES (9, 'UPDATE');
INSERT INTO Statements VALUES (10, 'DELETE');
INSERT INTO Statements VALUES (11, 'EXEC CICS READ');
INSERT INTO Statements VALUES (12, 'EXEC CICS WRITE');
INSERT INTO Statements VALUES (13, 'COPY');
INSERT INTO Statements VALUES (14, 'MQPUT');
INSERT INTO Statements VALUES (15, 'GU');
INSERT INTO Statements VALUES (16, 'OBTAIN');
INSERT INTO Statements VALUES (17, 'FETCH');

-- ---------------------------------------------------------------- occurrences (OccurID, ProgID, PathID, ParaID, StartRow)
-- program definitions
INSERT INTO Occurrences VALUES (1, 1, 1, NULL, 1);
INSERT INTO Occurrences VALUES (2, 2, 2, NULL, 1);
INSERT INTO Occurrences VALUES (3, 3, 3, NULL, 1);
INSERT INTO Occurrences VALUES (4, 4, 4, NULL, 1);
INSERT INTO Occurrences VALUES (5, 5, 5, NULL, 1);
INSERT INTO Occurrences VALUES (6, 6, 6, NULL, 1);
INSERT INTO Occurrences VALUES (7, 7, 7, NULL, 1);
INSERT INTO Occurrences VALUES (8, 8, 16, NULL, 1);
INSERT INTO Occurrences VALUES (9, 9, 16, NULL, 40);
INSERT INTO Occurrences VALUES (10, 10, 17, NULL, 1);
INSERT INTO Occurrences VALUES (11, 11, 18, NULL, 1);
-- CALL statements
INSERT INTO Occurrences VALUES (101, 1, 1, 3, 120);
INSERT INTO Occurrences VALUES (102, 1, 1, 3, 140);
INSERT INTO Occurrences VALUES (103, 2, 2, 4, 60);
INSERT INTO Occurrences VALUES (104, 3, 3, 6, 210);
INSERT INTO Occurrences VALUES (105, 5, 5, 9, 300);
INSERT INTO Occurrences VALUES (106, 7, 7, 11, 45);
-- file I/O
INSERT INTO Occurrences VALUES (111, 3, 3, 6, 180);
INSERT INTO Occurrences VALUES (112, 3, 3, 6, 230);
INSERT INTO Occurrences VALUES (113, 4, 4, 7, 90);
INSERT INTO Occurrences VALUES (114, 4, 4, 7, 150);
INSERT INTO Occurrences VALUES (115, 1, 1, 2, 80);
INSERT INTO Occurrences VALUES (116, 1, 1, 3, 160);
INSERT INTO Occurrences VALUES (117, 5, 5, 8, 250);
-- SQL
INSERT INTO Occurrences VALUES (121, 3, 3, 6, 240);
INSERT INTO Occurrences VALUES (122, 4, 4, 7, 70);
INSERT INTO Occurrences VALUES (123, 5, 5, 9, 320);
INSERT INTO Occurrences VALUES (124, 6, 6, 10, 50);
INSERT INTO Occurrences VALUES (125, 6, 6, 10, 75);
INSERT INTO Occurrences VALUES (126, 2, 2, 4, 40);
INSERT INTO Occurrences VALUES (127, 10, 17, NULL, 30);
-- MQ, IDMS
INSERT INTO Occurrences VALUES (131, 5, 5, 9, 340);
INSERT INTO Occurrences VALUES (151, 1, 1, 2, 100);
INSERT INTO Occurrences VALUES (152, 1, 1, 2, 110);
-- COPY statements
INSERT INTO Occurrences VALUES (141, 1, 1, NULL, 20);
INSERT INTO Occurrences VALUES (142, 1, 1, NULL, 21);
INSERT INTO Occurrences VALUES (143, 3, 3, NULL, 25);
INSERT INTO Occurrences VALUES (144, 4, 4, NULL, 22);
INSERT INTO Occurrences VALUES (145, 5, 5, NULL, 30);
INSERT INTO Occurrences VALUES (146, 6, 6, NULL, 18);
INSERT INTO Occurrences VALUES (147, 7, 7, NULL, 15);
-- variable declarations
INSERT INTO Occurrences VALUES (201, 1, 1, NULL, 40);
INSERT INTO Occurrences VALUES (202, 1, 1, NULL, 41);
INSERT INTO Occurrences VALUES (203, 1, 1, NULL, 42);
INSERT INTO Occurrences VALUES (204, 1, 1, NULL, 43);
INSERT INTO Occurrences VALUES (205, 1, 1, NULL, 45);
INSERT INTO Occurrences VALUES (206, 3, 3, NULL, 38);
INSERT INTO Occurrences VALUES (207, 3, 3, NULL, 39);

-- OccurID, ProgID, StatementType
INSERT INTO OccurrencesStmt VALUES (101, 1, 1);
INSERT INTO OccurrencesStmt VALUES (102, 1, 1);
INSERT INTO OccurrencesStmt VALUES (103, 2, 1);
INSERT INTO OccurrencesStmt VALUES (104, 3, 1);
INSERT INTO OccurrencesStmt VALUES (105, 5, 1);
INSERT INTO OccurrencesStmt VALUES (106, 7, 1);
INSERT INTO OccurrencesStmt VALUES (111, 3, 2);
INSERT INTO OccurrencesStmt VALUES (112, 3, 4);
INSERT INTO OccurrencesStmt VALUES (113, 4, 2);
INSERT INTO OccurrencesStmt VALUES (114, 4, 3);
INSERT INTO OccurrencesStmt VALUES (115, 1, 2);
INSERT INTO OccurrencesStmt VALUES (116, 1, 3);
INSERT INTO OccurrencesStmt VALUES (117, 5, 11);
INSERT INTO OccurrencesStmt VALUES (121, 3, 9);
INSERT INTO OccurrencesStmt VALUES (122, 4, 7);
INSERT INTO OccurrencesStmt VALUES (123, 5, 8);
INSERT INTO OccurrencesStmt VALUES (124, 6, 7);
INSERT INTO OccurrencesStmt VALUES (125, 6, 8);
INSERT INTO OccurrencesStmt VALUES (126, 2, 7);
INSERT INTO OccurrencesStmt VALUES (127, 10, 7);
INSERT INTO OccurrencesStmt VALUES (131, 5, 14);
INSERT INTO OccurrencesStmt VALUES (151, 1, 16);
INSERT INTO OccurrencesStmt VALUES (152, 1, 16);
INSERT INTO OccurrencesStmt VALUES (141, 1, 13);
INSERT INTO OccurrencesStmt VALUES (142, 1, 13);
INSERT INTO OccurrencesStmt VALUES (143, 3, 13);
INSERT INTO OccurrencesStmt VALUES (144, 4, 13);
INSERT INTO OccurrencesStmt VALUES (145, 5, 13);
INSERT INTO OccurrencesStmt VALUES (146, 6, 13);
INSERT INTO OccurrencesStmt VALUES (147, 7, 13);

-- OccurID, ResourceId, ResourceType, StartRow, StatementType
-- calls: PAYROLL -> PAYCALC, DATEUTIL; PAYCALC -> TAXRATE (missing); CUSTUPD -> DATEUTIL;
--        ORDENTRY -> INVCALC; DATEUTIL -> DATECONV (assembler)
INSERT INTO StatementReference VALUES (101, 2, 5, 120, 1);
INSERT INTO StatementReference VALUES (102, 7, 5, 140, 1);
INSERT INTO StatementReference VALUES (103, 12, 5, 60, 1);
INSERT INTO StatementReference VALUES (104, 7, 5, 210, 1);
INSERT INTO StatementReference VALUES (105, 6, 5, 300, 1);
INSERT INTO StatementReference VALUES (106, 8, 5, 45, 1);
-- IDMS: PAYROLL obtains DEPARTMENT, then EMPLOYEE within DEPT-EMPLOYEE
INSERT INTO StatementReference VALUES (151, 1, 77, 100, 16);
INSERT INTO StatementReference VALUES (152, 2, 77, 110, 16);
INSERT INTO StatementReference VALUES (152, 1, 78, 110, 16);

-- ---------------------------------------------------------------- variables and literals (PAYROLL, CUSTUPD)
-- VarID, VarName, iLevel, PIC, type, IsCopy, IsField, IsFiller, OccurID, ProgIDReference, father, Ancestor, szValues
INSERT INTO Variables VALUES (1, 'WS-PAY-AREA', 1, NULL, 0, 0, 0, 0, 201, 1, NULL, 1, NULL);
INSERT INTO Variables VALUES (2, 'WS-EMP-ID', 5, '9(6)', 1, 0, 1, 0, 202, 1, 1, 1, NULL);
INSERT INTO Variables VALUES (3, 'WS-GROSS-PAY', 5, 'S9(7)V99', 1, 0, 1, 0, 203, 1, 1, 1, NULL);
INSERT INTO Variables VALUES (4, 'WS-NET-PAY', 5, 'S9(7)V99', 1, 0, 1, 0, 204, 1, 1, 1, NULL);
INSERT INTO Variables VALUES (5, 'WS-END-MSG', 1, 'X(30)', 1, 0, 1, 0, 205, 1, NULL, 5, 'PAYROLL RUN COMPLETE');
INSERT INTO Variables VALUES (6, 'WS-CUST-ID', 1, 'X(8)', 1, 0, 1, 0, 206, 3, NULL, 6, NULL);
INSERT INTO Variables VALUES (7, 'WS-ERR-MSG', 1, 'X(40)', 1, 0, 1, 0, 207, 3, NULL, 7, 'CUSTOMER NOT FOUND');

INSERT INTO StringLiterals VALUES (1, 'PAYROLL RUN COMPLETE');
INSERT INTO StringLiterals VALUES (2, 'CUSTOMER NOT FOUND');
INSERT INTO StringLiterals VALUES (3, 'ORDER ACCEPTED');

-- ---------------------------------------------------------------- files and databases
-- FileID, LogicalName, OccurID, progid, TypeCode (1 sequential, 2 VSAM, 32 sort work file: hidden by the reports)
INSERT INTO Files VALUES (1, 'CUSTFILE', 111, 3, 2);
INSERT INTO Files VALUES (2, 'CUSTFILE', 113, 4, 2);
INSERT INTO Files VALUES (3, 'RPTFILE', 114, 4, 1);
INSERT INTO Files VALUES (4, 'PAYFILE', 115, 1, 1);
INSERT INTO Files VALUES (5, 'PAYOUT', 116, 1, 1);
INSERT INTO Files VALUES (6, 'ORDFILE', 117, 5, 2);
INSERT INTO Files VALUES (7, 'SORTWK', NULL, 0, 32);

INSERT INTO SqlTables VALUES (1, 'CUSTOMER');
INSERT INTO SqlTables VALUES (2, 'ORDERS');
INSERT INTO SqlTables VALUES (3, 'INVOICE');
INSERT INTO SqlTables VALUES (4, 'EMPLOYEE');
INSERT INTO SqlFields VALUES (1, 'CUST_ID', 1);
INSERT INTO SqlFields VALUES (2, 'CUST_NAME', 1);
INSERT INTO SqlFields VALUES (3, 'CUST_BALANCE', 1);
INSERT INTO SqlFields VALUES (4, 'ORDER_ID', 2);
INSERT INTO SqlFields VALUES (5, 'CUST_ID', 2);
INSERT INTO SqlFields VALUES (6, 'ORDER_DATE', 2);
INSERT INTO SqlFields VALUES (7, 'AMOUNT', 2);
INSERT INTO SqlFields VALUES (8, 'INV_ID', 3);
INSERT INTO SqlFields VALUES (9, 'ORDER_ID', 3);
INSERT INTO SqlFields VALUES (10, 'INV_TOTAL', 3);
INSERT INTO SqlFields VALUES (11, 'EMP_ID', 4);
INSERT INTO SqlFields VALUES (12, 'EMP_NAME', 4);
INSERT INTO SqlFields VALUES (13, 'SALARY', 4);

INSERT INTO IdmsSubschemaRecords VALUES (1, 'DEPARTMENT');
INSERT INTO IdmsSubschemaRecords VALUES (2, 'EMPLOYEE');
INSERT INTO IdmsSubschemaSets VALUES (1, 'DEPT-EMPLOYEE');

-- DBId, DBName, AccessTypeId
INSERT INTO IMSDBInfo VALUES (1, 'CUSTDB', 1);
INSERT INTO IMSDBSegments VALUES (1, 'CUSTROOT', 1);
INSERT INTO IMSDBSegments VALUES (2, 'CUSTADDR', 1);
INSERT INTO IMSDBSegments VALUES (3, 'CUSTORD', 1);

INSERT INTO DatacomTables VALUES ('PRODUCT');
INSERT INTO cacheEZViewer_Adabas_View VALUES (10, 'CUSTOMER-FILE', 'ADADB01');
INSERT INTO MQQueues VALUES ('BILLING.ORDER.QUEUE');

-- ---------------------------------------------------------------- JCL
INSERT INTO JCLJob VALUES (1, 'PAYJOB');
INSERT INTO JCLJob VALUES (2, 'CUSTJOB');
INSERT INTO JCLJob VALUES (3, 'NIGHTLY');

INSERT INTO JCLDD VALUES (1, 'PAYIN');
INSERT INTO JCLDD VALUES (2, 'PAYOUT');
INSERT INTO JCLDD VALUES (3, 'STEPLIB');
INSERT INTO JCLDD VALUES (4, 'CUSTFILE');
INSERT INTO JCLDD VALUES (5, 'RPTOUT');
INSERT INTO JCLDD VALUES (6, 'SORTWK01');
INSERT INTO JCLDD VALUES (7, 'SYSIN');
INSERT INTO JCLDD VALUES (8, 'ORDFILE');
INSERT INTO JCLDD VALUES (9, 'CUSTFILE');

-- DataSetID, DataSetName, GenerationNumber, IsInstream, Istemp
INSERT INTO JCLPhysicalDataSet VALUES (1, 'PROD.PAYROLL.MASTER', 0, 0, 0);
INSERT INTO JCLPhysicalDataSet VALUES (2, 'PROD.PAYROLL.CHECKS', 1, 0, 0);
INSERT INTO JCLPhysicalDataSet VALUES (3, 'PROD.LOADLIB', 0, 0, 0);
INSERT INTO JCLPhysicalDataSet VALUES (4, 'PROD.CUSTOMER.VSAM', 0, 0, 0);
INSERT INTO JCLPhysicalDataSet VALUES (5, 'PROD.CUSTOMER.REPORT', 0, 0, 0);
INSERT INTO JCLPhysicalDataSet VALUES (6, '&&SORTWK', 0, 0, 1);
INSERT INTO JCLPhysicalDataSet VALUES (7, 'SYSIN', 0, 1, 0);
INSERT INTO JCLPhysicalDataSet VALUES (8, 'PROD.ORDERS.VSAM', 0, 0, 0);

-- DDID, DataSetID, MemberName
INSERT INTO JCLDDRef VALUES (1, 1, NULL);
INSERT INTO JCLDDRef VALUES (2, 2, NULL);
INSERT INTO JCLDDRef VALUES (3, 3, 'PAYROLL');
INSERT INTO JCLDDRef VALUES (4, 4, NULL);
INSERT INTO JCLDDRef VALUES (5, 5, NULL);
INSERT INTO JCLDDRef VALUES (6, 6, NULL);
INSERT INTO JCLDDRef VALUES (7, 7, NULL);
INSERT INTO JCLDDRef VALUES (8, 8, NULL);
INSERT INTO JCLDDRef VALUES (9, 4, NULL);

-- ---------------------------------------------------------------- libraries, CICS, runtime data
INSERT INTO MFLibTypes VALUES (1, 'COBOL');
INSERT INTO MFLibTypes VALUES (2, 'JCL');
INSERT INTO MFLibTypes VALUES (3, 'COPY');
INSERT INTO MFLibTypes VALUES (4, 'ASM');
INSERT INTO MFLibTypes VALUES (5, 'PLI');
INSERT INTO MFLibTypes VALUES (6, 'UNDEF');
-- LibraryID, LibraryName, LibType, Scanned
INSERT INTO MFLibraries VALUES (-1, '<NONE>', 6, 0);
INSERT INTO MFLibraries VALUES (1, 'PROD.COBOL.SOURCE', 1, 1);
INSERT INTO MFLibraries VALUES (2, 'PROD.COPYLIB', 3, 1);
INSERT INTO MFLibraries VALUES (3, 'PROD.JCLLIB', 2, 1);
INSERT INTO MFLibraries VALUES (4, 'PROD.ASM.SOURCE', 4, 1);
INSERT INTO MFLibraries VALUES (5, 'PROD.PLI.SOURCE', 5, 1);
INSERT INTO MFNaturalLibraries VALUES (1, 'BILLLIB');

INSERT INTO MFCICSFile VALUES ('CUSTFILE', 'PROD.CUSTOMER.VSAM');
INSERT INTO MFCICSFile VALUES ('ORDFILE', 'PROD.ORDERS.VSAM');
INSERT INTO MFCICSTransaction VALUES (1, 'ORDE');
INSERT INTO MFCICSTransaction VALUES (2, 'CINQ');
INSERT INTO MFCICSTransactionPerformance VALUES (1, TIMESTAMP '2024-03-04 08:15:02.250');
INSERT INTO MFCICSTransactionPerformance VALUES (1, TIMESTAMP '2024-03-04 10:41:37.100');
INSERT INTO MFCICSTransactionPerformance VALUES (2, TIMESTAMP '2024-03-04 09:05:11.000');
INSERT INTO MFJobInfo VALUES (-1, 'UNKNOWN');
INSERT INTO MFJobInfo VALUES (1, 'PAYJOB');
INSERT INTO MFJobInfo VALUES (2, 'CUSTJOB');
INSERT INTO MFJobInfo VALUES (3, 'NIGHTLY');
INSERT INTO MFJCLStepInfo VALUES ('PAYROLL', TIMESTAMP '2024-03-01 22:00:05.000');
INSERT INTO MFJCLStepInfo VALUES ('PAYCALC', TIMESTAMP '2024-03-01 22:03:40.000');
INSERT INTO MFJCLStepInfo VALUES ('CUSTUPD', TIMESTAMP '2024-03-02 01:10:00.000');
INSERT INTO MFJCLStepInfo VALUES ('CUSTRPT', TIMESTAMP '2024-03-02 01:25:12.500');

-- ---------------------------------------------------------------- AAuto scheduler networks
INSERT INTO AAUTOJobs VALUES (1, 'PAYJOB');
INSERT INTO AAUTOJobs VALUES (2, 'CUSTJOB');
INSERT INTO AAUTOJobs VALUES (3, 'NIGHTLY');
INSERT INTO AAUTONetworks VALUES (1, 'NIGHTLY', 'NIGHTLY BILLING CYCLE');
INSERT INTO AAUTONetworks VALUES (2, 'PAYMONTH', 'MONTHLY PAYROLL');
-- NetworkID, JobId, JobNumber
INSERT INTO AAUTONetworkJobs VALUES (1, 2, 10);
INSERT INTO AAUTONetworkJobs VALUES (1, 3, 20);
INSERT INTO AAUTONetworkJobs VALUES (2, 1, 10);

-- ---------------------------------------------------------------- seeded stored-procedure rows
-- EZReports_FilesVsPrograms (+ _Selective, _UCMDB, _UCMDB_Selective), keyed by logical file name:
-- 0 file, 1 program, 2 statement, 3 count, 4 parent/ancestor name, 5 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_FilesVsPrograms', 'CUSTFILE', 1, 'CUSTFILE', 'CUSTRPT', 'READ', '1', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_FilesVsPrograms', 'CUSTFILE', 2, 'CUSTFILE', 'CUSTUPD', 'READ', '1', NULL, '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_FilesVsPrograms', 'CUSTFILE', 3, 'CUSTFILE', 'CUSTUPD', 'REWRITE', '1', NULL, '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_FilesVsPrograms', 'ORDFILE', 4, 'ORDFILE', 'ORDENTRY', 'EXEC CICS READ', '1', NULL, '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_FilesVsPrograms', 'PAYFILE', 5, 'PAYFILE', 'PAYROLL', 'READ', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_FilesVsPrograms', 'PAYOUT', 6, 'PAYOUT', 'PAYROLL', 'WRITE', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_FilesVsPrograms', 'RPTFILE', 7, 'RPTFILE', 'CUSTRPT', 'WRITE', '1', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl');

-- ---------------------------------------------------------------- Programs Inventory (Summary): program -> resource rows
-- Read by summary/programSummary/ReportBuilder (data(...)) and SummaryGenericDataSource (setData, fill), through
-- the host collectors in mainframe/computation for the resource lists. Keyed by Programs.ProgramID (the builder
-- passes filterSelectedIDs()), so a selection returns only its programs' rows. SummaryGenericDataSource.fill needs
-- the rows of one program to be consecutive; it counts distinct c1 per program, and takes the program from c5 when
-- the row is wider than 5 columns (else c4). The stand-in cuts rows to the highest non-null column of the returned
-- rows, so the id columns the readers index (also the where-used readers of the same families) are never all NULL:
-- a parent/ancestor id column holds the program's own id when it has no parent.
-- Sample usage (from Files, OccurrencesStmt, StatementReference, the COPY occurrences and Paragraphs above):
--   PAYROLL  files PAYFILE, PAYOUT; copybooks PAYREC, DATEWS; IDMS DEPARTMENT, EMPLOYEE, set DEPT-EMPLOYEE
--   PAYCALC  SQL EMPLOYEE                     CUSTUPD  CUSTFILE (read, rewrite); SQL CUSTOMER; CUSTREC
--   CUSTRPT  CUSTFILE, RPTFILE; SQL CUSTOMER; CUSTREC; IMS CUSTDB
--   ORDENTRY ORDFILE; SQL ORDERS; ORDREC      INVCALC  SQL ORDERS, INVOICE; ORDREC; Datacom PRODUCT
--   DATEUTIL DATEWS                           INVRPT   SQL INVOICE        DATECONV, CUSTINQ: counts and BFP only

-- EZReports_ProgramsVsFiles (+ _Selective), ProgramVsFilesCollector -> SummaryGenericDataSource.fill (grouped
-- "File: c1", c2, c3) and wu/programsVsFiles: 0 program, 1 logical file, 2 statement, 3 count, 4 (not read),
-- 5 program id, 6 parent program id (own id when none)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_ProgramsVsFiles', '1', 1, 'PAYROLL', 'PAYFILE', 'READ', '1', NULL, '1', '1'),
	('EZReports_ProgramsVsFiles', '1', 2, 'PAYROLL', 'PAYOUT', 'WRITE', '1', NULL, '1', '1'),
	('EZReports_ProgramsVsFiles', '3', 3, 'CUSTUPD', 'CUSTFILE', 'READ', '1', NULL, '3', '3'),
	('EZReports_ProgramsVsFiles', '3', 4, 'CUSTUPD', 'CUSTFILE', 'REWRITE', '1', NULL, '3', '3'),
	('EZReports_ProgramsVsFiles', '4', 5, 'CUSTRPT', 'CUSTFILE', 'READ', '1', NULL, '4', '4'),
	('EZReports_ProgramsVsFiles', '4', 6, 'CUSTRPT', 'RPTFILE', 'WRITE', '1', NULL, '4', '4'),
	('EZReports_ProgramsVsFiles', '5', 7, 'ORDENTRY', 'ORDFILE', 'EXEC CICS READ', '1', NULL, '5', '5');

-- EZReports_ProgramsVsSQLTables (+ _Selective), ProgramVsSqlTablesCollector -> fill (grouped "SQL Table: c1") and
-- wu/programsVsSQLTables: 0 program, 1 table, 2 statement, 3 count, 4 (not read), 5 program id,
-- 6 statement type id (Statements.StatementType)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_ProgramsVsSQLTables', '2', 1, 'PAYCALC', 'EMPLOYEE', 'SELECT', '1', NULL, '2', '7'),
	('EZReports_ProgramsVsSQLTables', '3', 2, 'CUSTUPD', 'CUSTOMER', 'UPDATE', '1', NULL, '3', '9'),
	('EZReports_ProgramsVsSQLTables', '4', 3, 'CUSTRPT', 'CUSTOMER', 'SELECT', '1', NULL, '4', '7'),
	('EZReports_ProgramsVsSQLTables', '5', 4, 'ORDENTRY', 'ORDERS', 'INSERT', '1', NULL, '5', '8'),
	('EZReports_ProgramsVsSQLTables', '6', 5, 'INVCALC', 'ORDERS', 'SELECT', '1', NULL, '6', '7'),
	('EZReports_ProgramsVsSQLTables', '6', 6, 'INVCALC', 'INVOICE', 'INSERT', '1', NULL, '6', '8'),
	('EZReports_ProgramsVsSQLTables', '10', 7, 'INVRPT', 'INVOICE', 'SELECT', '1', NULL, '10', '7');

-- EZReports_ListingOfAllIncludeFilesUsedInProgram (+ _Selective), ProgramVsIncludesCollector -> fill (names list,
-- "Include" c1; program from c4) and wu/programsVsIncludes (program id = next-to-last column, group = last):
-- 0 program, 1 include, 2 number of COPY statements, 3 program id, 4 ancestor id (own id when none)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '1', 1, 'PAYROLL', 'PAYREC', '1', '1', '1'),
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '1', 2, 'PAYROLL', 'DATEWS', '1', '1', '1'),
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '3', 3, 'CUSTUPD', 'CUSTREC', '1', '3', '3'),
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '4', 4, 'CUSTRPT', 'CUSTREC', '1', '4', '4'),
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '5', 5, 'ORDENTRY', 'ORDREC', '1', '5', '5'),
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '6', 6, 'INVCALC', 'ORDREC', '1', '6', '6'),
	('EZReports_ListingOfAllIncludeFilesUsedInProgram', '7', 7, 'DATEUTIL', 'DATEWS', '1', '7', '7');

-- EZReports_ProgramsVsIdmsRecordsUsage (+ _Selective), ProgramVsIDMSRecordsAndSetsCollector kind 0 -> fill
-- (grouped "IDMS Record: c1"; program from c5) and wu/programsVsIDMSRecords (program id = next-to-last, parent =
-- last): 0 program, 1 record, 2 statement, 3 count, 4 program id, 5 parent program id (own id when none)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_ProgramsVsIdmsRecordsUsage', '1', 1, 'PAYROLL', 'DEPARTMENT', 'OBTAIN', '1', '1', '1'),
	('EZReports_ProgramsVsIdmsRecordsUsage', '1', 2, 'PAYROLL', 'EMPLOYEE', 'OBTAIN', '1', '1', '1');

-- EZReports_ProgramsVsIdmsSetUsage2 (+ _Selective), same collector kind 1 -> fill (grouped "IDMS Set: c1") and
-- wu/programsVsIDMSSets: 0 program, 1 set, 2 statement, 3 count, 4 program id, 5 parent program id (own id when none)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_ProgramsVsIdmsSetUsage2', '1', 1, 'PAYROLL', 'DEPT-EMPLOYEE', 'OBTAIN', '1', '1', '1');

-- EZReports_ProgramsVsDatacomTables (+ _Selective), ProgramVsDatacomTablesCollector -> fill (grouped "Datacom
-- Table: c1") and wu/programsVsDatacomTables: 0 program, 1 table, 2 command, 3 count, 4 (not read), 5 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_ProgramsVsDatacomTables', '6', 1, 'INVCALC', 'PRODUCT', 'REDKY', '2', NULL, '6');

-- EZViewer_IMSDBProgVsSegUsage as the summary reads it (ProgramVsIMSDBCollector -> fill, grouped by the type code
-- in the last column: 18 "IMS Database", 19 "IMS Segment"; the summary counts distinct c1 as IMS databases):
-- 0 program, 1 IMS database, 2 DL/I call, 3 count, 4 (not read), 5 program id, 6 resource type code (18)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZViewer_IMSDBProgVsSegUsage', '4', 1, 'CUSTRPT', 'CUSTDB', 'GU', '1', NULL, '4', '18'),
	('EZViewer_IMSDBProgVsSegUsage', '4', 2, 'CUSTRPT', 'CUSTDB', 'GN', '2', NULL, '4', '18'),
	('EZViewer_IMSDBProgVsSegUsage', '4', 3, 'CUSTRPT', 'CUSTDB', 'GNP', '1', NULL, '4', '18');

-- ---------------------------------------------------------------- Programs Inventory (Summary): counts and BFP
-- EZReports_NumberOfProcedures (+ _Selective) -> SummaryGenericDataSource.setData ("Total number of Procedures",
-- summed): 0 program, 1 number of procedures (COBOL paragraphs as in Paragraphs; PL/I procedures, Natural
-- subroutines), 2 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZReports_NumberOfProcedures', '1', 1, 'PAYROLL', '3', '1'),
	('EZReports_NumberOfProcedures', '2', 2, 'PAYCALC', '1', '2'),
	('EZReports_NumberOfProcedures', '3', 3, 'CUSTUPD', '2', '3'),
	('EZReports_NumberOfProcedures', '4', 4, 'CUSTRPT', '1', '4'),
	('EZReports_NumberOfProcedures', '5', 5, 'ORDENTRY', '2', '5'),
	('EZReports_NumberOfProcedures', '6', 6, 'INVCALC', '1', '6'),
	('EZReports_NumberOfProcedures', '7', 7, 'DATEUTIL', '1', '7'),
	('EZReports_NumberOfProcedures', '10', 8, 'INVRPT', '2', '10'),
	('EZReports_NumberOfProcedures', '11', 9, 'CUSTINQ', '1', '11');

-- EZReports_NumberOfStatements (+ _Selective), NumberOfStatementsCollector -> setData ("Total number of Lines of
-- Code", summed): 0 program, 1 number of statements (above each program's last StartRow), 2 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZReports_NumberOfStatements', '1', 1, 'PAYROLL', '185', '1'),
	('EZReports_NumberOfStatements', '2', 2, 'PAYCALC', '96', '2'),
	('EZReports_NumberOfStatements', '3', 3, 'CUSTUPD', '262', '3'),
	('EZReports_NumberOfStatements', '4', 4, 'CUSTRPT', '171', '4'),
	('EZReports_NumberOfStatements', '5', 5, 'ORDENTRY', '358', '5'),
	('EZReports_NumberOfStatements', '6', 6, 'INVCALC', '104', '6'),
	('EZReports_NumberOfStatements', '7', 7, 'DATEUTIL', '62', '7'),
	('EZReports_NumberOfStatements', '8', 8, 'DATECONV', '75', '8'),
	('EZReports_NumberOfStatements', '10', 9, 'INVRPT', '88', '10'),
	('EZReports_NumberOfStatements', '11', 10, 'CUSTINQ', '54', '11');

-- EZReports_NumberOfProgramCalls (+ _Selective) -> setData ("Total number of Program Calls"; consecutive rows
-- with the same ancestor id are summed, the sum goes to c4, or c3 when c4 is NULL): 0 program, 1 number of CALL
-- statements, 2 called program (not read), 3 program id, 4 ancestor id (own id when none). The CALLs of
-- StatementReference above.
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_NumberOfProgramCalls', '1', 1, 'PAYROLL', '1', 'PAYCALC', '1', '1'),
	('EZReports_NumberOfProgramCalls', '1', 2, 'PAYROLL', '1', 'DATEUTIL', '1', '1'),
	('EZReports_NumberOfProgramCalls', '2', 3, 'PAYCALC', '1', 'TAXRATE', '2', '2'),
	('EZReports_NumberOfProgramCalls', '3', 4, 'CUSTUPD', '1', 'DATEUTIL', '3', '3'),
	('EZReports_NumberOfProgramCalls', '5', 5, 'ORDENTRY', '1', 'INVCALC', '5', '5'),
	('EZReports_NumberOfProgramCalls', '7', 6, 'DATEUTIL', '1', 'DATECONV', '7', '7');

-- EZReports_BFP_COBOL / _PL1 / _NATURAL (+ _Selective) -> ReportBuilder.formatBFPdata (one decimal) and setData
-- ("Total number of BFP Values" per program): 0 program, 1 backfired function points (statements / 107 for
-- COBOL, / 80 for PL/I, / 40 for Natural), 2 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZReports_BFP_COBOL', '1', 1, 'PAYROLL', '1.7', '1'),
	('EZReports_BFP_COBOL', '2', 2, 'PAYCALC', '0.9', '2'),
	('EZReports_BFP_COBOL', '3', 3, 'CUSTUPD', '2.4', '3'),
	('EZReports_BFP_COBOL', '4', 4, 'CUSTRPT', '1.6', '4'),
	('EZReports_BFP_COBOL', '5', 5, 'ORDENTRY', '3.3', '5'),
	('EZReports_BFP_COBOL', '6', 6, 'INVCALC', '1.0', '6'),
	('EZReports_BFP_COBOL', '7', 7, 'DATEUTIL', '0.6', '7'),
	('EZReports_BFP_PL1', '10', 1, 'INVRPT', '1.1', '10'),
	('EZReports_BFP_NATURAL', '11', 1, 'CUSTINQ', '1.4', '11');

-- EZReports_BFP_ASSEMBLER (+ _Selective) -> ReportBuilder.data, step 18 (consecutive rows of one parent are
-- summed and divided by 400): 0 section (CSECT), 1 BFP value x 400, 2 parent program, 3 parent program id.
-- DATECONV: 2 x 48 / 400 = 0.24, shown as 0.2.
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZReports_BFP_ASSEMBLER', '8', 1, 'DATECONV', '48', 'DATECONV', '8'),
	('EZReports_BFP_ASSEMBLER', '8', 2, 'DATECNV1', '48', 'DATECONV', '8');

-- EZReports_TotalBFP_COBOL / _PL1 / _NATURAL / _ASSEMBLER (+ _Selective) -> SummaryGenericDataSource
-- .getTotalSummaryDataSource, scalar [0][0]: 0 total BFP of the selected programs of that language.
-- The stand-in cannot sum a selection: each COBOL program's key returns the total of all 7 COBOL programs (1.7 +
-- 0.9 + 2.4 + 1.6 + 3.3 + 1.0 + 0.6 = 11.5; exact when all are selected, none when no COBOL program is); PL/I,
-- Natural and Assembler have one program each (Assembler keyed by the program and by its CSECT).
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0) VALUES
	('EZReports_TotalBFP_COBOL', '1', 1, '11.5'),
	('EZReports_TotalBFP_COBOL', '2', 2, '11.5'),
	('EZReports_TotalBFP_COBOL', '3', 3, '11.5'),
	('EZReports_TotalBFP_COBOL', '4', 4, '11.5'),
	('EZReports_TotalBFP_COBOL', '5', 5, '11.5'),
	('EZReports_TotalBFP_COBOL', '6', 6, '11.5'),
	('EZReports_TotalBFP_COBOL', '7', 7, '11.5'),
	('EZReports_TotalBFP_PL1', '10', 1, '1.1'),
	('EZReports_TotalBFP_NATURAL', '11', 1, '1.4'),
	('EZReports_TotalBFP_ASSEMBLER', '8', 1, '0.24'),
	('EZReports_TotalBFP_ASSEMBLER', '9', 2, '0.24');

-- ---------------------------------------------------------------- call chains and AAuto
-- AAuto networks besides NIGHTLY (1) and PAYMONTH (2): DAILYORD runs before NIGHTLY, which runs before PAYMONTH
-- and WEEKRPT. Jobs per network (job number): NIGHTLY CUSTJOB 010, NIGHTLY 020; PAYMONTH PAYJOB 010;
-- DAILYORD CUSTJOB 010; WEEKRPT NIGHTLY 010, PAYJOB 020.
INSERT INTO AAUTONetworks VALUES (6001, 'DAILYORD', 'DAILY ORDER INTAKE');
INSERT INTO AAUTONetworks VALUES (6002, 'WEEKRPT', 'WEEKLY REPORTS');
INSERT INTO AAUTONetworkJobs VALUES (6001, 2, 10);
INSERT INTO AAUTONetworkJobs VALUES (6002, 3, 10);
INSERT INTO AAUTONetworkJobs VALUES (6002, 1, 20);

-- EZViewer_JobVsNetwork (+ _Selective), keyed by AAUTOJobs.JobID: 0 job id, 1 job number, 2 network name,
-- 3 network expanded name
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZViewer_JobVsNetwork', '1', 6001, '1', '10', 'PAYMONTH', 'MONTHLY PAYROLL'),
	('EZViewer_JobVsNetwork', '1', 6002, '1', '20', 'WEEKRPT', 'WEEKLY REPORTS'),
	('EZViewer_JobVsNetwork', '2', 6003, '2', '10', 'DAILYORD', 'DAILY ORDER INTAKE'),
	('EZViewer_JobVsNetwork', '2', 6004, '2', '10', 'NIGHTLY', 'NIGHTLY BILLING CYCLE'),
	('EZViewer_JobVsNetwork', '3', 6005, '3', '20', 'NIGHTLY', 'NIGHTLY BILLING CYCLE'),
	('EZViewer_JobVsNetwork', '3', 6006, '3', '10', 'WEEKRPT', 'WEEKLY REPORTS');

-- EZViewer_NetworkVsJob (+ _Selective), keyed by AAUTONetworks.NetworkID: 0 network id, 1 network name,
-- 2 job name, 3 job number
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZViewer_NetworkVsJob', '1', 6001, '1', 'NIGHTLY', 'CUSTJOB', '10'),
	('EZViewer_NetworkVsJob', '1', 6002, '1', 'NIGHTLY', 'NIGHTLY', '20'),
	('EZViewer_NetworkVsJob', '2', 6003, '2', 'PAYMONTH', 'PAYJOB', '10'),
	('EZViewer_NetworkVsJob', '6001', 6004, '6001', 'DAILYORD', 'CUSTJOB', '10'),
	('EZViewer_NetworkVsJob', '6002', 6005, '6002', 'WEEKRPT', 'NIGHTLY', '10'),
	('EZViewer_NetworkVsJob', '6002', 6006, '6002', 'WEEKRPT', 'PAYJOB', '20');
