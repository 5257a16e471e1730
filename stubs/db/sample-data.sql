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

-- EZViewer_IMSDBProgVsSegUsage by program id (wu/programsvsimssegments; the summary reads it through
-- ProgramVsIMSDBCollector, which reshapes the rows to program, IMS database, DL/I call, count, -, program id, 18):
-- 0 program, 1 program id, 2 IMS database id, 3 IMS database, 4 segment id, 5 segment, 6 source database id,
-- 7 source database, 8 source segment id, 9 source segment (NULL: accessed directly), 10 DL/I call, 11 count
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11) VALUES
	('EZViewer_IMSDBProgVsSegUsage', '4', 1, 'CUSTRPT', '4', '1', 'CUSTDB', '1', 'CUSTROOT', NULL, NULL, NULL, NULL, 'GU', '1'),
	('EZViewer_IMSDBProgVsSegUsage', '4', 2, 'CUSTRPT', '4', '1', 'CUSTDB', '2', 'CUSTADDR', NULL, NULL, NULL, NULL, 'GN', '2'),
	('EZViewer_IMSDBProgVsSegUsage', '4', 3, 'CUSTRPT', '4', '1', 'CUSTDB', '3', 'CUSTORD', '1', 'CUSTDB', '1', 'CUSTROOT', 'GNP', '1');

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
-- .getTotalSummaryDataSource, scalar [0][0]: not seeded, the stand-in totals the BFP rows above of the selected
-- programs of that language (EZSourceConnection).

-- ---------------------------------------------------------------- where-used: programs vs resources
-- Resources of the where-used kinds that both directions read (the resources-vs-programs wizards list them), and
-- the program -> resource rows of the programs-vs-resources procedures, keyed by Programs.ProgramID.
-- Who uses what (besides the files, SQL tables, IDMS records/sets, Datacom table and copybooks above):
--   ORDENTRY puts orders on BILLING.ORDER.QUEUE, shows SMART screens ORDSCR01/ORDSCR02, reads the SMART tables
--            PRICE-TABLE and TAX-TABLE (children of its TABLES group) and the logical file ORDLF
--   INVCALC  gets from BILLING.INVOICE.QUEUE and reads TAX-TABLE
--   CUSTRPT  reads the logical file CUSTLF and prints on the printer file CUSTPRTF; INVRPT prints on INVPRTF
--   CUSTINQ  (Natural) shows the SMART screen CUSTSCR01 and reads the Adabas file CUSTOMER-FILE
--   CUSTUPD  reads and updates customers through the DAL module CUST-ACCESS
-- Logical files (AS/400, ProgramTypeID 4) are known from the programs that use them; their DDS sources are not
-- in the sample (OccurID 0).
INSERT INTO Statements VALUES (1001, 'MQGET');
INSERT INTO Statements VALUES (1002, 'EXFMT');
INSERT INTO MQQueues VALUES ('BILLING.INVOICE.QUEUE');
INSERT INTO ScreenDDS VALUES ('CUSTSCR01');
INSERT INTO ScreenDDS VALUES ('ORDSCR01');
INSERT INTO ScreenDDS VALUES ('ORDSCR02');
INSERT INTO PrinterFileDDS VALUES ('CUSTPRTF');
INSERT INTO PrinterFileDDS VALUES ('INVPRTF');
INSERT INTO CLFiles VALUES ('ORDERSPF');
INSERT INTO CLFiles VALUES ('INVOICEPF');
INSERT INTO cacheEZViewer_IDMSX_View VALUES ('DEPARTMENT');
INSERT INTO cacheEZViewer_IDMSX_View VALUES ('EMPLOYEE');
INSERT INTO cacheEZViewer_IDMSX_View VALUES ('DEPT-EMPLOYEE');
-- CL programs (AS/400, ProgramTypeID 7) of the order batch: ORDCL reads ORDERSPF, INVCL reads INVOICEPF and ORDERSPF
INSERT INTO pj_folder (id, name, path, id_parent) VALUES (1001, 'CL', '/SAMPLE/CL', 1);
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (1001, 'ORDCL.clp', 7, 1001, '/SAMPLE/CL/ORDCL.clp');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (1002, 'INVCL.clp', 7, 1001, '/SAMPLE/CL/INVCL.clp');
INSERT INTO Paths (PathID, PathStr) VALUES (1001, '/SAMPLE/CL/ORDCL.clp');
INSERT INTO Paths (PathID, PathStr) VALUES (1002, '/SAMPLE/CL/INVCL.clp');
INSERT INTO Programs VALUES (1003, 'ORDCL', 7, 1007, NULL);
INSERT INTO Programs VALUES (1004, 'INVCL', 7, 1008, NULL);
INSERT INTO ProgramAliases (ProgramID, AliasName, AliasType) VALUES (1003, 'ORDCL', 0);
INSERT INTO ProgramAliases (ProgramID, AliasName, AliasType) VALUES (1004, 'INVCL', 0);
INSERT INTO Occurrences VALUES (1007, 1003, 1001, NULL, 1);
INSERT INTO Occurrences VALUES (1008, 1004, 1002, NULL, 1);
INSERT INTO Programs VALUES (1001, 'CUSTLF', 4, 0, NULL);
INSERT INTO Programs VALUES (1002, 'ORDLF', 4, 0, NULL);
INSERT INTO ProgramAliases (ProgramID, AliasName, AliasType) VALUES (1001, 'CUSTLF', 0);
INSERT INTO ProgramAliases (ProgramID, AliasName, AliasType) VALUES (1002, 'ORDLF', 0);
-- OccurID, ProgID, PathID, ParaID, StartRow: INVCALC's MQGET, CUSTUPD's DAL calls, ORDENTRY's TABLES group
INSERT INTO Occurrences VALUES (1001, 6, 6, 10, 90);
INSERT INTO Occurrences VALUES (1002, 3, 3, 6, 190);
INSERT INTO Occurrences VALUES (1003, 3, 3, 6, 225);
INSERT INTO Occurrences VALUES (1004, 5, 5, NULL, 60);
INSERT INTO Occurrences VALUES (1005, 5, 5, NULL, 61);
INSERT INTO Occurrences VALUES (1006, 5, 5, NULL, 62);
INSERT INTO OccurrencesStmt VALUES (1001, 6, 1001);
INSERT INTO OccurrencesStmt VALUES (1002, 3, 1);
INSERT INTO OccurrencesStmt VALUES (1003, 3, 1);
-- DAL module CUST-ACCESS (ResourceType 189), called twice by CUSTUPD
INSERT INTO Resources VALUES (1001, 189, 'CUST-ACCESS', 1002, 1);
INSERT INTO StatementReference VALUES (1002, 1001, 189, 190, 1);
INSERT INTO StatementReference VALUES (1003, 1001, 189, 225, 1);
INSERT INTO Variables VALUES (1001, 'TABLES', 1, NULL, 0, 0, 0, 0, 1004, 5, NULL, 1001, NULL);
INSERT INTO Variables VALUES (1002, 'PRICE-TABLE', 5, 'X(80)', 1, 0, 1, 0, 1005, 5, 1001, 1001, NULL);
INSERT INTO Variables VALUES (1003, 'TAX-TABLE', 5, 'X(40)', 1, 0, 1, 0, 1006, 5, 1001, 1001, NULL);

-- EZReports_ProgramsVsQueues (+ _Selective): 0 program, 1 queue, 2 statement, 3 count, 4 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_ProgramsVsQueues', '5', 1, 'ORDENTRY', 'BILLING.ORDER.QUEUE', 'MQPUT', '1', '5'),
	('EZReports_ProgramsVsQueues', '6', 2, 'INVCALC', 'BILLING.INVOICE.QUEUE', 'MQGET', '1', '6');

-- EZReports_ProgramsVsSmartLogicalFile, _SmartScreens, _PrinterFiles, EZReports_CLProgramsVsCLFiles (+ _Selective),
-- also read by the programs summary: 0 program, 1 logical file / screen / printer file, 2 statement, 3 count, 4 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_ProgramsVsSmartLogicalFile', '4', 1, 'CUSTRPT', 'CUSTLF', 'READ', '2', '4'),
	('EZReports_ProgramsVsSmartLogicalFile', '5', 2, 'ORDENTRY', 'ORDLF', 'READ', '1', '5'),
	('EZReports_ProgramsVsSmartLogicalFile', '5', 3, 'ORDENTRY', 'ORDLF', 'WRITE', '1', '5'),
	('EZReports_ProgramsVsSmartScreens', '5', 1, 'ORDENTRY', 'ORDSCR01', 'EXFMT', '2', '5'),
	('EZReports_ProgramsVsSmartScreens', '5', 2, 'ORDENTRY', 'ORDSCR02', 'EXFMT', '1', '5'),
	('EZReports_ProgramsVsSmartScreens', '11', 3, 'CUSTINQ', 'CUSTSCR01', 'EXFMT', '1', '11'),
	('EZReports_ProgramsVsPrinterFiles', '4', 1, 'CUSTRPT', 'CUSTPRTF', 'WRITE', '3', '4'),
	('EZReports_ProgramsVsPrinterFiles', '10', 2, 'INVRPT', 'INVPRTF', 'WRITE', '2', '10'),
	('EZReports_CLProgramsVsCLFiles', '1003', 1, 'ORDCL', 'ORDERSPF', 'DCLF', '1', '1003'),
	('EZReports_CLProgramsVsCLFiles', '1003', 2, 'ORDCL', 'ORDERSPF', 'RCVF', '2', '1003'),
	('EZReports_CLProgramsVsCLFiles', '1004', 3, 'INVCL', 'INVOICEPF', 'DCLF', '1', '1004'),
	('EZReports_CLProgramsVsCLFiles', '1004', 4, 'INVCL', 'INVOICEPF', 'RCVF', '1', '1004'),
	('EZReports_CLProgramsVsCLFiles', '1004', 5, 'INVCL', 'ORDERSPF', 'DCLF', '1', '1004');

-- EZReports_ProgramsVsSmartTable (+ _Selective), the TABLES children above: 0 program, 1 SMART table,
-- 2 use (not read by the where-used report), 3 count, 4 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_ProgramsVsSmartTable', '5', 1, 'ORDENTRY', 'PRICE-TABLE', 'READ', '1', '5'),
	('EZReports_ProgramsVsSmartTable', '5', 2, 'ORDENTRY', 'TAX-TABLE', 'READ', '1', '5'),
	('EZReports_ProgramsVsSmartTable', '6', 3, 'INVCALC', 'TAX-TABLE', 'READ', '1', '6');
-- ---------------------------------------------------------------- where-used in two levels (jobs, datasets, SQL tables, DBI, IMS)
-- EZReports_JobsVsDatasets by job id: job, dataset, program, ancestor, statement (#EZ1# = load module or utility
-- step), count, dataset id, job member, dataset member, program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9) VALUES
	('EZReports_JobsVsDatasets', '1', 1, 'PAYJOB', 'PROD.PAYROLL.MASTER', 'PAYROLL', NULL, 'READ', '2', '1', 'PAYJOB', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_JobsVsDatasets', '1', 2, 'PAYJOB', 'PROD.PAYROLL.CHECKS', 'PAYROLL', NULL, 'WRITE', '1', '2', 'PAYJOB', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_JobsVsDatasets', '1', 3, 'PAYJOB', 'PROD.LOADLIB', 'PAYROLL', NULL, '#EZ1#', '1', '3', 'PAYJOB', 'PAYROLL', NULL),
	('EZReports_JobsVsDatasets', '2', 4, 'CUSTJOB', 'PROD.CUSTOMER.VSAM', 'CUSTUPD', NULL, 'REWRITE', '3', '4', 'CUSTJOB', NULL, '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_JobsVsDatasets', '2', 5, 'CUSTJOB', 'PROD.CUSTOMER.REPORT', 'CUSTRPT', NULL, 'WRITE', '1', '5', 'CUSTJOB', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_JobsVsDatasets', '3', 6, 'NIGHTLY', '&&SORTWK', 'SORT', NULL, '#EZ1#', '1', '6', 'NIGHTLY', NULL, NULL),
	('EZReports_JobsVsDatasets', '3', 7, 'NIGHTLY', 'PROD.CUSTOMER.VSAM', 'CUSTRPT', NULL, 'READ', '1', '4', 'NIGHTLY', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_JobsVsDatasets', '3', 8, 'NIGHTLY', 'PROD.ORDERS.VSAM', 'ORDENTRY', NULL, 'READ', '2', '8', 'NIGHTLY', NULL, '/SAMPLE/COBOL/ORDENTRY.cbl');
-- ---------------------------------------------------------------- summary, inventory and compare reports
-- CUSTUPD calls CUSTAUDT, which is not in the sources (like TAXRATE, called by PAYCALC).
INSERT INTO Programs VALUES (5000, 'CUSTAUDT', 1, 0, NULL);
INSERT INTO ProgramAliases VALUES (5000, 'CUSTAUDT', 0);
INSERT INTO Occurrences VALUES (5000, 3, 3, 6, 220);
INSERT INTO OccurrencesStmt VALUES (5000, 3, 1);
INSERT INTO StatementReference VALUES (5000, 5000, 5, 220, 1);
-- the second call of CUSTUPD, next to its first (same row_no, so that the two are read together)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_NumberOfProgramCalls', '3', 4, 'CUSTUPD', '1', 'CUSTAUDT', '3', '3');

-- EZReports_Missing_Components_Selective_1 (+ _forVME), missing components by program, keyed by the calling
-- program's id: 0 program, 1 missing component, 2 line, 3 program type id, 4 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_Missing_Components_Selective_1', '2', 5000, 'PAYCALC', 'TAXRATE', '60', '1', '2'),
	('EZReports_Missing_Components_Selective_1', '3', 5001, 'CUSTUPD', 'CUSTAUDT', '220', '1', '3');
-- EZReports_Missing_Components_Selective_2 (+ _forVME), the same by missing component: 0 missing component,
-- 1 calling program, 2 line, 3 program type id, 4 calling program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_Missing_Components_Selective_2', '3', 5002, 'CUSTAUDT', 'CUSTUPD', '220', '1', '3'),
	('EZReports_Missing_Components_Selective_2', '2', 5003, 'TAXRATE', 'PAYCALC', '60', '1', '2');

-- IDMS ADS dictionary (DDCL) of the payroll inquiry: application PAYAPP in TP service PAYTPS, dialogues EMPINQ and
-- DEPTINQ on maps EMPMAP and DEPTMAP, batch program PAYBATCH and report program PAYSUMRY, reading the IDMS
-- records and set PAYROLL uses (DEPARTMENT, EMPLOYEE, DEPT-EMPLOYEE) and the files PAYFILE and PAYOUT.
-- DDCLDdsType ids as in the DDCL element type names of the host (ddcl.<id>)
INSERT INTO DDCLDdsType VALUES (3, 'Record');
INSERT INTO DDCLDdsType VALUES (4, 'Module');
INSERT INTO DDCLDdsType VALUES (10, 'Set');
INSERT INTO DDCLDdsType VALUES (11, 'Component');
INSERT INTO DDCLDdsType VALUES (12, 'File');
INSERT INTO DDCLDdsType VALUES (14, 'Screen');
INSERT INTO DDCLDdsType VALUES (16, 'Exchange');
INSERT INTO DDCLDdsType VALUES (24, 'TP Service');
INSERT INTO DDCLDdsType VALUES (25, 'Application');
INSERT INTO DDCLDdsType VALUES (26, 'Dialogue');
INSERT INTO DDCLDdsType VALUES (27, 'Report Program');
INSERT INTO DDCLDdsType VALUES (28, 'Batch Program');
INSERT INTO DDCLDdsType VALUES (29, 'Record Group');
-- Id, Name, DdsTypeId, isLocal
INSERT INTO DDCLElement VALUES (5001, 'PAYAPP', 25, 'false');
INSERT INTO DDCLElement VALUES (5002, 'PAYTPS', 24, 'false');
INSERT INTO DDCLElement VALUES (5003, 'EMPINQ', 26, 'false');
INSERT INTO DDCLElement VALUES (5004, 'DEPTINQ', 26, 'false');
INSERT INTO DDCLElement VALUES (5005, 'PAYBATCH', 28, 'false');
INSERT INTO DDCLElement VALUES (5006, 'PAYSUMRY', 27, 'false');
INSERT INTO DDCLElement VALUES (5007, 'EMPMAP', 14, 'false');
INSERT INTO DDCLElement VALUES (5008, 'DEPTMAP', 14, 'false');
INSERT INTO DDCLElement VALUES (5009, 'EMPCOMP', 11, 'false');
INSERT INTO DDCLElement VALUES (5010, 'PAYXCH', 16, 'false');
INSERT INTO DDCLElement VALUES (5011, 'EMPLOYEE', 3, 'false');
INSERT INTO DDCLElement VALUES (5012, 'DEPARTMENT', 3, 'false');
INSERT INTO DDCLElement VALUES (5013, 'DEPT-EMPLOYEE', 10, 'false');
INSERT INTO DDCLElement VALUES (5014, 'PAYFILE', 12, 'false');
INSERT INTO DDCLElement VALUES (5015, 'PAYOUT', 12, 'false');
INSERT INTO DDCLElement VALUES (5016, 'EMPWORK', 3, 'true');

-- DDCL element inventory, keyed by the element id (DDCLElement.Id). The summary reads the element back by its id in
-- c5 (SummaryGenericDataSource.fill: the column after the element type id), the where-used reports read the type id
-- in c4, and, for records, sets and files, the element id in c5 and its parent's id in c6. Rows of one element are
-- consecutive.
-- EZReports_DDCLUsingScreens (+ _Selective): 0 element, 1 screen, 2 count, 3 (not read), 4 element type id, 5 element id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_DDCLUsingScreens', '5004', 5000, 'DEPTINQ', 'DEPTMAP', '1', NULL, '26', '5004'),
	('EZReports_DDCLUsingScreens', '5003', 5001, 'EMPINQ', 'EMPMAP', '1', NULL, '26', '5003');
-- EZReports_DDCLUsingRecords / _DDCLUsingSets / _DDCLUsingFiles (+ _Selective): 0 element, 1 record / set / file,
-- 2 statement, 3 count, 4 element type id, 5 element id, 6 parent element id (own id when none)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_DDCLUsingRecords', '5004', 5000, 'DEPTINQ', 'DEPARTMENT', 'OBTAIN', '1', '26', '5004', '5004'),
	('EZReports_DDCLUsingRecords', '5004', 5001, 'DEPTINQ', 'EMPLOYEE', 'OBTAIN', '1', '26', '5004', '5004'),
	('EZReports_DDCLUsingRecords', '5003', 5002, 'EMPINQ', 'EMPLOYEE', 'OBTAIN', '2', '26', '5003', '5003'),
	('EZReports_DDCLUsingRecords', '5003', 5003, 'EMPINQ', 'EMPLOYEE', 'MODIFY', '1', '26', '5003', '5003'),
	('EZReports_DDCLUsingRecords', '5005', 5004, 'PAYBATCH', 'EMPLOYEE', 'OBTAIN', '1', '28', '5005', '5005'),
	('EZReports_DDCLUsingRecords', '5006', 5005, 'PAYSUMRY', 'DEPARTMENT', 'OBTAIN', '1', '27', '5006', '5006'),
	('EZReports_DDCLUsingSets', '5004', 5000, 'DEPTINQ', 'DEPT-EMPLOYEE', 'OBTAIN NEXT', '1', '26', '5004', '5004'),
	('EZReports_DDCLUsingSets', '5006', 5001, 'PAYSUMRY', 'DEPT-EMPLOYEE', 'OBTAIN NEXT', '1', '27', '5006', '5006'),
	('EZReports_DDCLUsingFiles', '5005', 5000, 'PAYBATCH', 'PAYFILE', 'GET', '1', '28', '5005', '5005'),
	('EZReports_DDCLUsingFiles', '5006', 5001, 'PAYSUMRY', 'PAYOUT', 'PUT', '1', '27', '5006', '5006');
-- EZReports_DDCLApplicationDialogues / _DDCLApplicationTasks (keyed by the application) and
-- EZReports_DDCLTpServiceApplications (keyed by the TP service) (+ _Selective): 0 element, 1 member,
-- 2, 3 (not read), 4 element type id, 5 element id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_DDCLApplicationDialogues', '5001', 5000, 'PAYAPP', 'DEPTINQ', NULL, NULL, '25', '5001'),
	('EZReports_DDCLApplicationDialogues', '5001', 5001, 'PAYAPP', 'EMPINQ', NULL, NULL, '25', '5001'),
	('EZReports_DDCLApplicationTasks', '5001', 5000, 'PAYAPP', 'DEPI', NULL, NULL, '25', '5001'),
	('EZReports_DDCLApplicationTasks', '5001', 5001, 'PAYAPP', 'EMPI', NULL, NULL, '25', '5001'),
	('EZReports_DDCLTpServiceApplications', '5002', 5000, 'PAYTPS', 'PAYAPP', NULL, NULL, '24', '5002');

-- EZReports_ProgramsVsAdabas (+ _Selective): 0 program, 1 Adabas file, 2 database, 3 statement, 4 count, 5 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_ProgramsVsAdabas', '11', 1, 'CUSTINQ', 'CUSTOMER-FILE', 'ADADB01', 'READ', '2', '11'),
	('EZReports_ProgramsVsAdabas', '11', 2, 'CUSTINQ', 'CUSTOMER-FILE', 'ADADB01', 'FIND', '1', '11');

-- EZReports_ProgramsVsDAL (+ _Selective), the calls of CUST-ACCESS above: 0 program, 1 DAL module, 2 statement,
-- 3 count, 4 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_ProgramsVsDAL', '3', 1, 'CUSTUPD', 'CUST-ACCESS', 'CALL', '2', '3');

-- Statements on the variables and literals above, read by the inline queries of the programs vs variables and
-- programs vs string literals reports (StatementReference ResourceType 4 = variable, 82 = string literal):
--   PAYROLL  computes WS-GROSS-PAY and WS-NET-PAY, moves WS-EMP-ID, displays WS-END-MSG
--   CUSTUPD  moves WS-CUST-ID, displays WS-ERR-MSG        ORDENTRY displays the literal 'ORDER ACCEPTED'
INSERT INTO Statements VALUES (1003, 'MOVE');
INSERT INTO Statements VALUES (1004, 'COMPUTE');
INSERT INTO Statements VALUES (1005, 'DISPLAY');
INSERT INTO Occurrences VALUES (1010, 1, 1, 3, 165);
INSERT INTO Occurrences VALUES (1011, 1, 1, 3, 170);
INSERT INTO Occurrences VALUES (1012, 1, 1, 2, 85);
INSERT INTO Occurrences VALUES (1013, 1, 1, 1, 175);
INSERT INTO Occurrences VALUES (1014, 3, 3, 6, 185);
INSERT INTO Occurrences VALUES (1015, 3, 3, 6, 235);
INSERT INTO Occurrences VALUES (1016, 5, 5, 9, 345);
INSERT INTO OccurrencesStmt VALUES (1010, 1, 1004);
INSERT INTO OccurrencesStmt VALUES (1011, 1, 1004);
INSERT INTO OccurrencesStmt VALUES (1012, 1, 1003);
INSERT INTO OccurrencesStmt VALUES (1013, 1, 1005);
INSERT INTO OccurrencesStmt VALUES (1014, 3, 1003);
INSERT INTO OccurrencesStmt VALUES (1015, 3, 1005);
INSERT INTO OccurrencesStmt VALUES (1016, 5, 1005);
INSERT INTO StatementReference VALUES (1010, 3, 4, 165, 1004);
INSERT INTO StatementReference VALUES (1011, 4, 4, 170, 1004);
INSERT INTO StatementReference VALUES (1012, 2, 4, 85, 1003);
INSERT INTO StatementReference VALUES (1013, 5, 4, 175, 1005);
INSERT INTO StatementReference VALUES (1014, 6, 4, 185, 1003);
INSERT INTO StatementReference VALUES (1015, 7, 4, 235, 1005);
INSERT INTO StatementReference VALUES (1016, 3, 82, 345, 1005);
-- EZReports_JobsVsSQLTables by job id: job, program, ancestor, table, statement, count, table id, job member, program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8) VALUES
	('EZReports_JobsVsSQLTables', '1', 1, 'PAYJOB', 'PAYCALC', NULL, 'EMPLOYEE', 'SELECT', '1', '4', 'PAYJOB', '/SAMPLE/COBOL/PAYCALC.cbl'),
	('EZReports_JobsVsSQLTables', '2', 2, 'CUSTJOB', 'CUSTUPD', NULL, 'CUSTOMER', 'UPDATE', '1', '1', 'CUSTJOB', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_JobsVsSQLTables', '2', 3, 'CUSTJOB', 'CUSTRPT', NULL, 'CUSTOMER', 'SELECT', '1', '1', 'CUSTJOB', '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_JobsVsSQLTables', '3', 4, 'NIGHTLY', 'ORDENTRY', NULL, 'ORDERS', 'INSERT', '1', '2', 'NIGHTLY', '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_JobsVsSQLTables', '3', 5, 'NIGHTLY', 'INVCALC', NULL, 'ORDERS', 'SELECT', '1', '2', 'NIGHTLY', '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_JobsVsSQLTables', '3', 6, 'NIGHTLY', 'INVCALC', NULL, 'INVOICE', 'INSERT', '1', '3', 'NIGHTLY', '/SAMPLE/COBOL/INVCALC.cbl');
-- EZReports_SQLTablesVsJobs by table id: table, job, program, ancestor, statement, count, job id, job member, program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8) VALUES
	('EZReports_SQLTablesVsJobs', '1', 1, 'CUSTOMER', 'CUSTJOB', 'CUSTRPT', NULL, 'SELECT', '1', '2', 'CUSTJOB', '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_SQLTablesVsJobs', '1', 2, 'CUSTOMER', 'CUSTJOB', 'CUSTUPD', NULL, 'UPDATE', '1', '2', 'CUSTJOB', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_SQLTablesVsJobs', '2', 3, 'ORDERS', 'NIGHTLY', 'INVCALC', NULL, 'SELECT', '1', '3', 'NIGHTLY', '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_SQLTablesVsJobs', '2', 4, 'ORDERS', 'NIGHTLY', 'ORDENTRY', NULL, 'INSERT', '1', '3', 'NIGHTLY', '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_SQLTablesVsJobs', '3', 5, 'INVOICE', 'NIGHTLY', 'INVCALC', NULL, 'INSERT', '1', '3', 'NIGHTLY', '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_SQLTablesVsJobs', '4', 6, 'EMPLOYEE', 'PAYJOB', 'PAYCALC', NULL, 'SELECT', '1', '1', 'PAYJOB', '/SAMPLE/COBOL/PAYCALC.cbl');
-- EZReports_DatasetsVsJobs by dataset id (#ds_param_temp): dataset, job, program, ancestor, statement (#EZ1# = load
-- module or utility step), count, job id, job member, dataset member, program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9) VALUES
	('EZReports_DatasetsVsJobs', '1', 1, 'PROD.PAYROLL.MASTER', 'PAYJOB', 'PAYROLL', NULL, 'READ', '2', '1', 'PAYJOB', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_DatasetsVsJobs', '2', 2, 'PROD.PAYROLL.CHECKS', 'PAYJOB', 'PAYROLL', NULL, 'WRITE', '1', '1', 'PAYJOB', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_DatasetsVsJobs', '3', 3, 'PROD.LOADLIB', 'PAYJOB', 'PAYROLL', NULL, '#EZ1#', '1', '1', 'PAYJOB', 'PAYROLL', NULL),
	('EZReports_DatasetsVsJobs', '4', 4, 'PROD.CUSTOMER.VSAM', 'CUSTJOB', 'CUSTUPD', NULL, 'REWRITE', '3', '2', 'CUSTJOB', NULL, '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_DatasetsVsJobs', '4', 5, 'PROD.CUSTOMER.VSAM', 'NIGHTLY', 'CUSTRPT', NULL, 'READ', '1', '3', 'NIGHTLY', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_DatasetsVsJobs', '5', 6, 'PROD.CUSTOMER.REPORT', 'CUSTJOB', 'CUSTRPT', NULL, 'WRITE', '1', '2', 'CUSTJOB', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_DatasetsVsJobs', '6', 7, '&&SORTWK', 'NIGHTLY', 'SORT', NULL, '#EZ1#', '1', '3', 'NIGHTLY', NULL, NULL),
	('EZReports_DatasetsVsJobs', '8', 8, 'PROD.ORDERS.VSAM', 'NIGHTLY', 'ORDENTRY', NULL, 'READ', '2', '3', 'NIGHTLY', NULL, '/SAMPLE/COBOL/ORDENTRY.cbl');
-- DBI resources (Resources.ResourceType 190) and the programs that call them
INSERT INTO Resources VALUES (3001, 190, 'CUSTOMER-DBI', 1, 1);
INSERT INTO Resources VALUES (3002, 190, 'ORDER-DBI', 1, 1);
INSERT INTO Occurrences VALUES (3001, 3, 3, NULL, 150);
INSERT INTO Occurrences VALUES (3002, 4, 4, NULL, 90);
INSERT INTO Occurrences VALUES (3003, 5, 5, NULL, 200);
INSERT INTO StatementReference VALUES (3001, 3001, 190, 150, 1);
INSERT INTO StatementReference VALUES (3002, 3001, 190, 90, 1);
INSERT INTO StatementReference VALUES (3003, 3002, 190, 200, 1);
-- EZViewer_ProgramsVsDBI by program id: program, DBI resource, function, pattern, count, program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZViewer_ProgramsVsDBI', '3', 1, 'CUSTUPD', 'CUSTOMER-DBI', 'GET', 'CUST*', '2', '3'),
	('EZViewer_ProgramsVsDBI', '3', 2, 'CUSTUPD', 'CUSTOMER-DBI', 'PUT', 'CUST*', '1', '3'),
	('EZViewer_ProgramsVsDBI', '4', 3, 'CUSTRPT', 'CUSTOMER-DBI', 'GET', 'CUST-RPT*', '1', '4'),
	('EZViewer_ProgramsVsDBI', '5', 4, 'ORDENTRY', 'CUSTOMER-DBI', 'GET', 'CUST*', '1', '5'),
	('EZViewer_ProgramsVsDBI', '5', 5, 'ORDENTRY', 'ORDER-DBI', 'PUT', 'ORD*', '2', '5');
-- EZReports_DBIVsPrograms by DBI resource id: DBI resource, pattern, program, function, count, program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_DBIVsPrograms', '3001', 1, 'CUSTOMER-DBI', 'CUST*', 'CUSTUPD', 'GET', '2', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_DBIVsPrograms', '3001', 2, 'CUSTOMER-DBI', 'CUST*', 'CUSTUPD', 'PUT', '1', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_DBIVsPrograms', '3001', 3, 'CUSTOMER-DBI', 'CUST-RPT*', 'CUSTRPT', 'GET', '1', '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_DBIVsPrograms', '3001', 4, 'CUSTOMER-DBI', 'CUST*', 'ORDENTRY', 'GET', '1', '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_DBIVsPrograms', '3002', 5, 'ORDER-DBI', 'ORD*', 'ORDENTRY', 'PUT', '2', '/SAMPLE/COBOL/ORDENTRY.cbl');

-- Members inventory: the members of the libraries of MFLibraries (keyed by LibraryID) and MFNaturalLibraries
-- (keyed by LibID); the sources of the project are their members.
-- EZReports_MemberInventoryReport: 0 library, 1 member, 2 member type (short), 3 number of lines
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZReports_MemberInventoryReport', '1', 5000, 'PROD.COBOL.SOURCE', 'CUSTRPT', 'COB', '171'),
	('EZReports_MemberInventoryReport', '1', 5001, 'PROD.COBOL.SOURCE', 'CUSTUPD', 'COB', '262'),
	('EZReports_MemberInventoryReport', '1', 5002, 'PROD.COBOL.SOURCE', 'DATEUTIL', 'COB', '62'),
	('EZReports_MemberInventoryReport', '1', 5003, 'PROD.COBOL.SOURCE', 'INVCALC', 'COB', '104'),
	('EZReports_MemberInventoryReport', '1', 5004, 'PROD.COBOL.SOURCE', 'ORDENTRY', 'COB', '358'),
	('EZReports_MemberInventoryReport', '1', 5005, 'PROD.COBOL.SOURCE', 'PAYCALC', 'COB', '96'),
	('EZReports_MemberInventoryReport', '1', 5006, 'PROD.COBOL.SOURCE', 'PAYROLL', 'COB', '185'),
	('EZReports_MemberInventoryReport', '2', 5007, 'PROD.COPYLIB', 'CUSTREC', 'CCP', '24'),
	('EZReports_MemberInventoryReport', '2', 5008, 'PROD.COPYLIB', 'DATEWS', 'CCP', '12'),
	('EZReports_MemberInventoryReport', '2', 5009, 'PROD.COPYLIB', 'ORDREC', 'CCP', '30'),
	('EZReports_MemberInventoryReport', '2', 5010, 'PROD.COPYLIB', 'PAYREC', 'CCP', '18'),
	('EZReports_MemberInventoryReport', '3', 5011, 'PROD.JCLLIB', 'CUSTJOB', 'JOB', '28'),
	('EZReports_MemberInventoryReport', '3', 5012, 'PROD.JCLLIB', 'NIGHTLY', 'JOB', '45'),
	('EZReports_MemberInventoryReport', '3', 5013, 'PROD.JCLLIB', 'PAYJOB', 'JOB', '36'),
	('EZReports_MemberInventoryReport', '3', 5014, 'PROD.JCLLIB', 'SORTPRC', 'PRC', '14'),
	('EZReports_MemberInventoryReport', '4', 5015, 'PROD.ASM.SOURCE', 'DATECONV', 'ASM', '75'),
	('EZReports_MemberInventoryReport', '5', 5016, 'PROD.PLI.SOURCE', 'INVRPT', 'PLI', '88');
-- EZReports_NaturalMemberInventoryReport: 0 library, 1 member, 2 Natural object type
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZReports_NaturalMemberInventoryReport', '1', 5000, 'BILLLIB', 'CUSTINQ', 'Program');

-- Compare projects: the project tree's root folder has no parent (-1), as the compare reads the folder paths.
UPDATE pj_folder SET id_parent = -1 WHERE id_parent = 0;

-- ---------------------------------------------------------------- metrics and dead code
-- EZReports_ProgramMetrics: ProgramID, ProgramName, ProgramTypeID, lines of code, decision points, distinct operands,
-- operands (cyclomatic complexity, Halstead, maintainability index)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_ProgramMetrics', '1', 7001, '1', 'PAYROLL', '1', '420', '14', '48', '260'),
	('EZReports_ProgramMetrics', '2', 7002, '2', 'PAYCALC', '1', '180', '6', '22', '90'),
	('EZReports_ProgramMetrics', '3', 7003, '3', 'CUSTUPD', '1', '350', '11', '40', '210'),
	('EZReports_ProgramMetrics', '4', 7004, '4', 'CUSTRPT', '1', '260', '8', '30', '150'),
	('EZReports_ProgramMetrics', '5', 7005, '5', 'ORDENTRY', '1', '640', '24', '66', '410'),
	('EZReports_ProgramMetrics', '6', 7006, '6', 'INVCALC', '1', '150', '5', '18', '70'),
	('EZReports_ProgramMetrics', '7', 7007, '7', 'DATEUTIL', '1', '60', '3', '9', '30'),
	('EZReports_ProgramMetrics', '8', 7008, '8', 'DATECONV', '8', '90', '4', '12', '40'),
	('EZReports_ProgramMetrics', '10', 7009, '10', 'INVRPT', '2', '120', '9', '16', '60'),
	('EZReports_ProgramMetrics', '11', 7010, '11', 'CUSTINQ', '3', '30', '1', '5', '12');
-- EZReports_ProgramStatements: ProgramID, StatementType, number of statements (Halstead operators, statement weights)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZReports_ProgramStatements', '1', 7011, '1', '1', '10'),
	('EZReports_ProgramStatements', '1', 7012, '1', '2', '20'),
	('EZReports_ProgramStatements', '1', 7013, '1', '3', '15'),
	('EZReports_ProgramStatements', '1', 7014, '1', '5', '10'),
	('EZReports_ProgramStatements', '1', 7015, '1', '6', '10'),
	('EZReports_ProgramStatements', '1', 7016, '1', '13', '5'),
	('EZReports_ProgramStatements', '1', 7017, '1', '16', '10'),
	('EZReports_ProgramStatements', '2', 7018, '2', '1', '5'),
	('EZReports_ProgramStatements', '2', 7019, '2', '7', '15'),
	('EZReports_ProgramStatements', '3', 7020, '3', '1', '5'),
	('EZReports_ProgramStatements', '3', 7021, '3', '2', '15'),
	('EZReports_ProgramStatements', '3', 7022, '3', '4', '10'),
	('EZReports_ProgramStatements', '3', 7023, '3', '5', '5'),
	('EZReports_ProgramStatements', '3', 7024, '3', '6', '5'),
	('EZReports_ProgramStatements', '3', 7025, '3', '9', '10'),
	('EZReports_ProgramStatements', '3', 7026, '3', '13', '5'),
	('EZReports_ProgramStatements', '4', 7027, '4', '2', '25'),
	('EZReports_ProgramStatements', '4', 7028, '4', '3', '20'),
	('EZReports_ProgramStatements', '4', 7029, '4', '5', '10'),
	('EZReports_ProgramStatements', '4', 7030, '4', '6', '10'),
	('EZReports_ProgramStatements', '4', 7031, '4', '7', '5'),
	('EZReports_ProgramStatements', '4', 7032, '4', '13', '5'),
	('EZReports_ProgramStatements', '5', 7033, '5', '1', '15'),
	('EZReports_ProgramStatements', '5', 7034, '5', '8', '10'),
	('EZReports_ProgramStatements', '5', 7035, '5', '11', '20'),
	('EZReports_ProgramStatements', '5', 7036, '5', '12', '10'),
	('EZReports_ProgramStatements', '5', 7037, '5', '13', '10'),
	('EZReports_ProgramStatements', '5', 7038, '5', '14', '5'),
	('EZReports_ProgramStatements', '6', 7039, '6', '7', '10'),
	('EZReports_ProgramStatements', '6', 7040, '6', '8', '5'),
	('EZReports_ProgramStatements', '6', 7041, '6', '13', '5'),
	('EZReports_ProgramStatements', '7', 7042, '7', '1', '5'),
	('EZReports_ProgramStatements', '7', 7043, '7', '13', '5'),
	('EZReports_ProgramStatements', '10', 7044, '10', '7', '10'),
	('EZReports_ProgramStatements', '10', 7045, '10', '17', '5');
-- ---------------------------------------------------------------- rules: coding rules, shared resources, performance, documentation
-- Mainframe runtime performance. PAYJOB ran in February and March (steps PAYROLL, PAYCALC), CUSTJOB and NIGHTLY
-- (a SORT step) on 2024-03-02; CICS transactions ORDE (twice) and CINQ on 2024-03-04 (MFCICSTransactionPerformance).
INSERT INTO MFJCLStepInfo VALUES ('PAYROLL', TIMESTAMP '2024-02-01 22:00:03.000');
INSERT INTO MFJCLStepInfo VALUES ('PAYCALC', TIMESTAMP '2024-02-01 22:03:11.000');
INSERT INTO MFJCLStepInfo VALUES ('SORT', TIMESTAMP '2024-03-02 00:30:00.000');

-- EZReports_MainframeRuntimePerf_Jobs, keyed by job name (one row per step run, the runs of a job together):
-- 0 job, 1 start, 2 end, 3 I/O count, 4 CPU time (ms), 5 step, 6 program, 7 I/O time in ms (-1 = not recorded)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7) VALUES
	('EZReports_MainframeRuntimePerf_Jobs', 'PAYJOB', 1, 'PAYJOB', '2024-02-01 22:00:03.000', '2024-02-01 22:03:10.000', '1840', '2310', 'STEP01', 'PAYROLL', '410'),
	('EZReports_MainframeRuntimePerf_Jobs', 'PAYJOB', 2, 'PAYJOB', '2024-02-01 22:03:11.000', '2024-02-01 22:04:02.000', '320', '640', 'STEP02', 'PAYCALC', '95'),
	('EZReports_MainframeRuntimePerf_Jobs', 'PAYJOB', 3, 'PAYJOB', '2024-03-01 22:00:05.000', '2024-03-01 22:03:38.000', '1912', '2455', 'STEP01', 'PAYROLL', '432'),
	('EZReports_MainframeRuntimePerf_Jobs', 'PAYJOB', 4, 'PAYJOB', '2024-03-01 22:03:40.000', '2024-03-01 22:04:35.000', '335', '672', 'STEP02', 'PAYCALC', '101'),
	('EZReports_MainframeRuntimePerf_Jobs', 'CUSTJOB', 5, 'CUSTJOB', '2024-03-02 01:10:00.000', '2024-03-02 01:25:02.000', '5120', '3980', 'STEP01', 'CUSTUPD', '1210'),
	('EZReports_MainframeRuntimePerf_Jobs', 'CUSTJOB', 6, 'CUSTJOB', '2024-03-02 01:25:12.500', '2024-03-02 01:31:40.000', '2760', '1450', 'STEP02', 'CUSTRPT', '-1'),
	('EZReports_MainframeRuntimePerf_Jobs', 'NIGHTLY', 7, 'NIGHTLY', '2024-03-02 00:30:00.000', '2024-03-02 00:41:15.000', '8400', '1020', 'SORT01', 'SORT', '2050');

-- EZReports_MainframeRuntimePerf_Programs, keyed by program name (MFJCLStepInfo): the same step runs by program:
-- 0 program, 1 start, 2 end, 3 I/O count, 4 CPU time (ms), 5 step, 6 job, 7 I/O time in ms (-1 = not recorded)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7) VALUES
	('EZReports_MainframeRuntimePerf_Programs', 'PAYROLL', 1, 'PAYROLL', '2024-02-01 22:00:03.000', '2024-02-01 22:03:10.000', '1840', '2310', 'STEP01', 'PAYJOB', '410'),
	('EZReports_MainframeRuntimePerf_Programs', 'PAYROLL', 2, 'PAYROLL', '2024-03-01 22:00:05.000', '2024-03-01 22:03:38.000', '1912', '2455', 'STEP01', 'PAYJOB', '432'),
	('EZReports_MainframeRuntimePerf_Programs', 'PAYCALC', 3, 'PAYCALC', '2024-02-01 22:03:11.000', '2024-02-01 22:04:02.000', '320', '640', 'STEP02', 'PAYJOB', '95'),
	('EZReports_MainframeRuntimePerf_Programs', 'PAYCALC', 4, 'PAYCALC', '2024-03-01 22:03:40.000', '2024-03-01 22:04:35.000', '335', '672', 'STEP02', 'PAYJOB', '101'),
	('EZReports_MainframeRuntimePerf_Programs', 'CUSTUPD', 5, 'CUSTUPD', '2024-03-02 01:10:00.000', '2024-03-02 01:25:02.000', '5120', '3980', 'STEP01', 'CUSTJOB', '1210'),
	('EZReports_MainframeRuntimePerf_Programs', 'CUSTRPT', 6, 'CUSTRPT', '2024-03-02 01:25:12.500', '2024-03-02 01:31:40.000', '2760', '1450', 'STEP02', 'CUSTJOB', '-1'),
	('EZReports_MainframeRuntimePerf_Programs', 'SORT', 7, 'SORT', '2024-03-02 00:30:00.000', '2024-03-02 00:41:15.000', '8400', '1020', 'SORT01', 'NIGHTLY', '2050');

-- EZReports_MainframeRuntimePerf_Cics, keyed by transaction code (one row per run, the runs of one transaction
-- together): 0 transaction, 1 initial program, 2 priority, 3 terminal, 4 user, 5 start, 6 end, 7 program,
-- 8 LU name, 9 user CPU (ms), 10 suspend (ms), 11 elapsed (ms), 12..16 file GET/PUT/BROWSE/ADD/DELETE requests,
-- 17 file I/O total, 18..20 program LINK/XCTL/LOAD requests, 21 IMS calls, 22 DB2 calls
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15, c16, c17, c18, c19, c20, c21, c22) VALUES
	('EZReports_MainframeRuntimePerf_Cics', 'ORDE', 1, 'ORDE', 'ORDENTRY', '10', 'T014', 'CLERK01', '2024-03-04 08:15:02.250', '2024-03-04 08:15:02.910', 'ORDENTRY', 'LU0014', '38', '210', '660', '1', '0', '0', '0', '0', '1', '1', '0', '0', '0', '1'),
	('EZReports_MainframeRuntimePerf_Cics', 'ORDE', 2, 'ORDE', 'ORDENTRY', '10', 'T022', 'CLERK02', '2024-03-04 10:41:37.100', '2024-03-04 10:41:37.620', 'ORDENTRY', 'LU0022', '35', '150', '520', '1', '0', '0', '0', '0', '1', '1', '0', '0', '0', '1'),
	('EZReports_MainframeRuntimePerf_Cics', 'CINQ', 3, 'CINQ', 'CUSTINQ', '5', 'T014', 'CLERK01', '2024-03-04 09:05:11.000', '2024-03-04 09:05:11.240', 'CUSTINQ', 'LU0014', '12', '40', '240', '0', '0', '2', '0', '0', '2', '0', '0', '0', '0', '0');

-- ---------------------------------------------------------------- where-used: resources vs programs
-- The resource -> program rows of the resources-vs-programs procedures, keyed by the resource (its name, or the
-- Adabas file number), the reverse of the programs-vs-resources rows: who uses what is the same in both directions.
-- New here: the copybooks as repository resources (ResourceType 13, listed by the includes wizard), a second
-- Datacom table (PRICELIST, read by ORDENTRY) and Adabas file (ORDER-FILE, read by CUSTINQ), and the VME SCL jobs
-- PAYSCL and CUSTSCL with the files they assign to datasets (physical names, SCLSystemFiles). SCL files are left out
-- of the files-vs-programs wizard (program type 19).
INSERT INTO Resources VALUES (2001, 13, 'CUSTREC', 4021, 1);
INSERT INTO Resources VALUES (2002, 13, 'ORDREC', 4022, 1);
INSERT INTO Resources VALUES (2003, 13, 'PAYREC', 4023, 1);
INSERT INTO Resources VALUES (2004, 13, 'DATEWS', 4024, 1);
INSERT INTO DatacomTables VALUES ('PRICELIST');
INSERT INTO cacheEZViewer_Adabas_View VALUES (11, 'ORDER-FILE', 'ADADB01');
INSERT INTO Programs VALUES (2003, 'PAYSCL', 19, 2003, NULL);
INSERT INTO Programs VALUES (2004, 'CUSTSCL', 19, 2004, NULL);
INSERT INTO ProgramAliases (ProgramID, AliasName, AliasType) SELECT ProgramID, ProgramName, 0 FROM Programs WHERE ProgramID BETWEEN 2003 AND 2004;
-- OccurID, ProgID, PathID, ParaID, StartRow: the SCL jobs' definitions and their file assignments
INSERT INTO Occurrences VALUES (2003, 2003, NULL, NULL, 1);
INSERT INTO Occurrences VALUES (2004, 2004, NULL, NULL, 1);
INSERT INTO Occurrences VALUES (2011, 2003, NULL, NULL, 12);
INSERT INTO Occurrences VALUES (2012, 2003, NULL, NULL, 14);
INSERT INTO Occurrences VALUES (2013, 2004, NULL, NULL, 10);
-- FileID, LogicalName, OccurID, progid, TypeCode; fileId, Name (physical), OccurId
INSERT INTO Files VALUES (2001, 'PAYIN', 2011, 2003, 1);
INSERT INTO Files VALUES (2002, 'PAYOUT', 2012, 2003, 1);
INSERT INTO Files VALUES (2003, 'CUSTFILE', 2013, 2004, 2);
INSERT INTO SCLSystemFiles VALUES (2001, 'PROD.PAYROLL.MASTER', 2011);
INSERT INTO SCLSystemFiles VALUES (2002, 'PROD.PAYROLL.CHECKS', 2012);
INSERT INTO SCLSystemFiles VALUES (2003, 'PROD.CUSTOMER.VSAM', 2013);

-- EZReports_SQLTablesVsPrograms (by SqlTables.ID), _IdmsRecordUsagePerProgram, _IdmsSetUsagePerProgram,
-- _DatacomTablesVsPrograms (+ _Selective, _UCMDB, _UCMDB_Selective; the IDMSX reports read the IDMS ones): 0 resource, 1 program,
-- 2 statement, 3 count, 4 parent program, 5 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_SQLTablesVsPrograms', '1', 2001, 'CUSTOMER', 'CUSTRPT', 'SELECT', '1', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_SQLTablesVsPrograms', '1', 2002, 'CUSTOMER', 'CUSTUPD', 'UPDATE', '1', NULL, '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_SQLTablesVsPrograms', '4', 2003, 'EMPLOYEE', 'PAYCALC', 'SELECT', '1', NULL, '/SAMPLE/COBOL/PAYCALC.cbl'),
	('EZReports_SQLTablesVsPrograms', '3', 2004, 'INVOICE', 'INVCALC', 'INSERT', '1', NULL, '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_SQLTablesVsPrograms', '3', 2005, 'INVOICE', 'INVRPT', 'SELECT', '1', NULL, '/SAMPLE/PLI/INVRPT.pli'),
	('EZReports_SQLTablesVsPrograms', '2', 2006, 'ORDERS', 'INVCALC', 'SELECT', '1', NULL, '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_SQLTablesVsPrograms', '2', 2007, 'ORDERS', 'ORDENTRY', 'INSERT', '1', NULL, '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_IdmsRecordUsagePerProgram', 'DEPARTMENT', 2001, 'DEPARTMENT', 'PAYROLL', 'OBTAIN', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_IdmsRecordUsagePerProgram', 'EMPLOYEE', 2002, 'EMPLOYEE', 'PAYROLL', 'OBTAIN', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_IdmsSetUsagePerProgram', 'DEPT-EMPLOYEE', 2001, 'DEPT-EMPLOYEE', 'PAYROLL', 'OBTAIN', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_DatacomTablesVsPrograms', 'PRICELIST', 2001, 'PRICELIST', 'ORDENTRY', 'REDKY', '1', NULL, '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_DatacomTablesVsPrograms', 'PRODUCT', 2002, 'PRODUCT', 'INVCALC', 'REDKY', '2', NULL, '/SAMPLE/COBOL/INVCALC.cbl');

-- EZReports_FilesPhysicalNameVsSCL (+ _Selective, _UCMDB, _Selective_UCMDB), by physical name: 0 dataset, 1 SCL
-- job, 2 statement, 3 count, 4 parent, 5 path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_FilesPhysicalNameVsSCL', 'PROD.CUSTOMER.VSAM', 2001, 'PROD.CUSTOMER.VSAM', 'CUSTSCL', 'ASSIGN FILE', '1', NULL, ''),
	('EZReports_FilesPhysicalNameVsSCL', 'PROD.PAYROLL.CHECKS', 2002, 'PROD.PAYROLL.CHECKS', 'PAYSCL', 'ASSIGN FILE', '1', NULL, ''),
	('EZReports_FilesPhysicalNameVsSCL', 'PROD.PAYROLL.MASTER', 2003, 'PROD.PAYROLL.MASTER', 'PAYSCL', 'ASSIGN FILE', '1', NULL, '');

-- EZReports_SclVsFilesPhysicalName (+ _Selective), by SCL job id: 0 SCL job, 1 physical file, 2 statement, 3 count,
-- 4 (not read), 5 program id, 6 parent program id (own id)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_SclVsFilesPhysicalName', '2004', 2001, 'CUSTSCL', 'PROD.CUSTOMER.VSAM', 'ASSIGN FILE', '1', NULL, '2004', '2004'),
	('EZReports_SclVsFilesPhysicalName', '2003', 2002, 'PAYSCL', 'PROD.PAYROLL.CHECKS', 'ASSIGN FILE', '1', NULL, '2003', '2003'),
	('EZReports_SclVsFilesPhysicalName', '2003', 2003, 'PAYSCL', 'PROD.PAYROLL.MASTER', 'ASSIGN FILE', '1', NULL, '2003', '2003');

-- EZReports_AdabasVsPrograms (+ _Selective, _UCMDB, _UCMDB_Selective), by Adabas file number: 0 file, 1 database,
-- 2 program, 3 statement, 4 count, 5 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_AdabasVsPrograms', '10', 2001, 'CUSTOMER-FILE', 'ADADB01', 'CUSTINQ', 'READ', '2', '/SAMPLE/NATURAL/CUSTINQ.nsp'),
	('EZReports_AdabasVsPrograms', '11', 2002, 'ORDER-FILE', 'ADADB01', 'CUSTINQ', 'FIND', '1', '/SAMPLE/NATURAL/CUSTINQ.nsp');

-- EZReports_QueuesVsPrograms, _DALVsPrograms (+ _Selective, ...): 0 resource, 1 program, 2 statement, 3 count,
-- 4 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_QueuesVsPrograms', 'BILLING.INVOICE.QUEUE', 2001, 'BILLING.INVOICE.QUEUE', 'INVCALC', 'MQGET', '1', '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_QueuesVsPrograms', 'BILLING.ORDER.QUEUE', 2002, 'BILLING.ORDER.QUEUE', 'ORDENTRY', 'MQPUT', '1', '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_DALVsPrograms', 'CUST-ACCESS', 2001, 'CUST-ACCESS', 'CUSTUPD', 'CALL', '2', '/SAMPLE/COBOL/CUSTUPD.cbl');

-- EZReports_PrinterFilesVsPrograms, _SmartScreensVsPrograms, _SmartLogicalFileVsPrograms, _CLFilesVsCLPrograms
-- (+ _Selective, _UCMDB, _UCMDB_Selective): 0 resource, 1 program, 2 statement, 3 count
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZReports_PrinterFilesVsPrograms', 'CUSTPRTF', 2001, 'CUSTPRTF', 'CUSTRPT', 'WRITE', '3'),
	('EZReports_PrinterFilesVsPrograms', 'INVPRTF', 2002, 'INVPRTF', 'INVRPT', 'WRITE', '2'),
	('EZReports_SmartScreensVsPrograms', 'CUSTSCR01', 2001, 'CUSTSCR01', 'CUSTINQ', 'EXFMT', '1'),
	('EZReports_SmartScreensVsPrograms', 'ORDSCR01', 2002, 'ORDSCR01', 'ORDENTRY', 'EXFMT', '2'),
	('EZReports_SmartScreensVsPrograms', 'ORDSCR02', 2003, 'ORDSCR02', 'ORDENTRY', 'EXFMT', '1'),
	('EZReports_SmartLogicalFileVsPrograms', 'CUSTLF', 2001, 'CUSTLF', 'CUSTRPT', 'READ', '2'),
	('EZReports_SmartLogicalFileVsPrograms', 'ORDLF', 2002, 'ORDLF', 'ORDENTRY', 'READ', '1'),
	('EZReports_SmartLogicalFileVsPrograms', 'ORDLF', 2003, 'ORDLF', 'ORDENTRY', 'WRITE', '1'),
	('EZReports_CLFilesVsCLPrograms', 'INVOICEPF', 2001, 'INVOICEPF', 'INVCL', 'DCLF', '1'),
	('EZReports_CLFilesVsCLPrograms', 'INVOICEPF', 2002, 'INVOICEPF', 'INVCL', 'RCVF', '1'),
	('EZReports_CLFilesVsCLPrograms', 'ORDERSPF', 2003, 'ORDERSPF', 'INVCL', 'DCLF', '1'),
	('EZReports_CLFilesVsCLPrograms', 'ORDERSPF', 2004, 'ORDERSPF', 'ORDCL', 'DCLF', '1'),
	('EZReports_CLFilesVsCLPrograms', 'ORDERSPF', 2005, 'ORDERSPF', 'ORDCL', 'RCVF', '2');

-- EZReports_SmartTableVsPrograms (+ _Selective, ...): 0 SMART table, 1 program
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1) VALUES
	('EZReports_SmartTableVsPrograms', 'PRICE-TABLE', 2001, 'PRICE-TABLE', 'ORDENTRY'),
	('EZReports_SmartTableVsPrograms', 'TAX-TABLE', 2002, 'TAX-TABLE', 'INVCALC'),
	('EZReports_SmartTableVsPrograms', 'TAX-TABLE', 2003, 'TAX-TABLE', 'ORDENTRY');

-- EZReports_IncludesVsPrograms (+ _Selective, ...), by copybook: 0 copybook, 1 program, 2 number of COPY
-- statements, 3 parent program, 4 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_IncludesVsPrograms', 'CUSTREC', 2001, 'CUSTREC', 'CUSTRPT', '1', NULL, '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_IncludesVsPrograms', 'CUSTREC', 2002, 'CUSTREC', 'CUSTUPD', '1', NULL, '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_IncludesVsPrograms', 'DATEWS', 2003, 'DATEWS', 'DATEUTIL', '1', NULL, '/SAMPLE/COBOL/DATEUTIL.cbl'),
	('EZReports_IncludesVsPrograms', 'DATEWS', 2004, 'DATEWS', 'PAYROLL', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl'),
	('EZReports_IncludesVsPrograms', 'ORDREC', 2005, 'ORDREC', 'INVCALC', '1', NULL, '/SAMPLE/COBOL/INVCALC.cbl'),
	('EZReports_IncludesVsPrograms', 'ORDREC', 2006, 'ORDREC', 'ORDENTRY', '1', NULL, '/SAMPLE/COBOL/ORDENTRY.cbl'),
	('EZReports_IncludesVsPrograms', 'PAYREC', 2007, 'PAYREC', 'PAYROLL', '1', NULL, '/SAMPLE/COBOL/PAYROLL.cbl');

-- the reverse rows of the second Datacom table and Adabas file above, for the programs-vs-resources reports
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_ProgramsVsDatacomTables', '5', 2001, 'ORDENTRY', 'PRICELIST', 'REDKY', '1', NULL, '5');

-- EZReports_CLProgramsVsCLFiles as the CL-programs-vs-CL-files wizard selects (by name: its list has no ids), the same
-- rows as by program id above: 0 program, 1 CL file, 2 statement, 3 count, 4 program id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_CLProgramsVsCLFiles', 'ORDCL', 2001, 'ORDCL', 'ORDERSPF', 'DCLF', '1', '1003'),
	('EZReports_CLProgramsVsCLFiles', 'ORDCL', 2002, 'ORDCL', 'ORDERSPF', 'RCVF', '2', '1003'),
	('EZReports_CLProgramsVsCLFiles', 'INVCL', 2003, 'INVCL', 'INVOICEPF', 'DCLF', '1', '1004'),
	('EZReports_CLProgramsVsCLFiles', 'INVCL', 2004, 'INVCL', 'INVOICEPF', 'RCVF', '1', '1004'),
	('EZReports_CLProgramsVsCLFiles', 'INVCL', 2005, 'INVCL', 'ORDERSPF', 'DCLF', '1', '1004');
-- EZReports_UnusedPrograms: ProgramID, ProgramName, ProgramTypeID, source file of the selected programs that no
-- program calls and no job step or transaction runs (INVRPT)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZReports_UnusedPrograms', '10', 7101, '10', 'INVRPT', '2', '/SAMPLE/PLI/INVRPT.pli');
-- procedures that nothing performs (ParaID, ParaName, ProgramID); the EXIT paragraphs end PERFORM ... THRU ranges
INSERT INTO Paragraphs VALUES (7001, '9000-OLD-TAX-CALC', 1);
INSERT INTO Paragraphs VALUES (7002, '2000-EXIT', 1);
INSERT INTO Paragraphs VALUES (7003, '8000-PURGE-HISTORY', 3);
INSERT INTO Paragraphs VALUES (7004, '3000-EXIT', 5);
INSERT INTO Paragraphs VALUES (7005, 'PRINT_TOTALS', 10);
-- EZReports_UnusedProcedures: ProgramID, ProgramName, ProgramTypeID, procedure, line, exit procedure (1/0)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5) VALUES
	('EZReports_UnusedProcedures', '1', 7111, '1', 'PAYROLL', '1', '2000-EXIT', '212', '1'),
	('EZReports_UnusedProcedures', '1', 7112, '1', 'PAYROLL', '1', '9000-OLD-TAX-CALC', '380', '0'),
	('EZReports_UnusedProcedures', '3', 7113, '3', 'CUSTUPD', '1', '8000-PURGE-HISTORY', '305', '0'),
	('EZReports_UnusedProcedures', '5', 7114, '5', 'ORDENTRY', '1', '3000-EXIT', '455', '1'),
	('EZReports_UnusedProcedures', '10', 7115, '10', 'INVRPT', '2', 'PRINT_TOTALS', '95', '0');
-- EZViewer_UnusedDDCL_<type>: names of the selected DDCL elements of the type that no root reaches
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0) VALUES
	('EZViewer_UnusedDDCL_Dialogues', '5004', 7121, 'DEPTINQ'),
	('EZViewer_UnusedDDCL_Screens', '5008', 7122, 'DEPTMAP'),
	('EZViewer_UnusedDDCL_Exchanges', '5010', 7123, 'PAYXCH');

-- ---------------------------------------------------------------- where-used: IMS segments and DDCL elements
-- ORDENTRY keeps the orders in IMS database ORDERDB (root ORDROOT, order lines ORDLINE under it) and reads the
-- customer root of CUSTDB. DBId, DBName, AccessTypeId; SegmentId, SegmentName, DBId
INSERT INTO IMSDBInfo VALUES (3500, 'ORDERDB', 1);
INSERT INTO IMSDBSegments VALUES (3500, 'ORDROOT', 3500);
INSERT INTO IMSDBSegments VALUES (3501, 'ORDLINE', 3500);
-- EZViewer_IMSDBProgVsSegUsage by program id, columns as above (programs section)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11) VALUES
	('EZViewer_IMSDBProgVsSegUsage', '5', 3500, 'ORDENTRY', '5', '1', 'CUSTDB', '1', 'CUSTROOT', NULL, NULL, NULL, NULL, 'GU', '1'),
	('EZViewer_IMSDBProgVsSegUsage', '5', 3501, 'ORDENTRY', '5', '3500', 'ORDERDB', '3500', 'ORDROOT', NULL, NULL, NULL, NULL, 'ISRT', '1'),
	('EZViewer_IMSDBProgVsSegUsage', '5', 3502, 'ORDENTRY', '5', '3500', 'ORDERDB', '3501', 'ORDLINE', '3500', 'ORDERDB', '3500', 'ORDROOT', 'ISRT', '2');
-- EZViewer_IMSDBSegVsProgUsage by segment id (wu/imssegmentsvsprograms): 0 IMS database id, 1 IMS database,
-- 2 segment id, 3 segment, 4 source segment id (NULL: accessed directly), 5 source database, 6 source database id,
-- 7 source segment, 8 DL/I call, 9 program, 10 count, 11 program id, 12 program key (the id that tells programs of one
-- name apart; here the program id)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12) VALUES
	('EZViewer_IMSDBSegVsProgUsage', '1', 3500, '1', 'CUSTDB', '1', 'CUSTROOT', NULL, NULL, NULL, NULL, 'GU', 'CUSTRPT', '1', '4', '4'),
	('EZViewer_IMSDBSegVsProgUsage', '1', 3501, '1', 'CUSTDB', '1', 'CUSTROOT', NULL, NULL, NULL, NULL, 'GU', 'ORDENTRY', '1', '5', '5'),
	('EZViewer_IMSDBSegVsProgUsage', '2', 3502, '1', 'CUSTDB', '2', 'CUSTADDR', NULL, NULL, NULL, NULL, 'GN', 'CUSTRPT', '2', '4', '4'),
	('EZViewer_IMSDBSegVsProgUsage', '3', 3503, '1', 'CUSTDB', '3', 'CUSTORD', '1', 'CUSTDB', '1', 'CUSTROOT', 'GNP', 'CUSTRPT', '1', '4', '4'),
	('EZViewer_IMSDBSegVsProgUsage', '3500', 3504, '3500', 'ORDERDB', '3500', 'ORDROOT', NULL, NULL, NULL, NULL, 'ISRT', 'ORDENTRY', '1', '5', '5'),
	('EZViewer_IMSDBSegVsProgUsage', '3501', 3505, '3500', 'ORDERDB', '3501', 'ORDLINE', '3500', 'ORDERDB', '3500', 'ORDROOT', 'ISRT', 'ORDENTRY', '2', '5', '5');
-- DDCL elements: the component EMPCOMP and the exchange PAYXCH walk the set DEPT-EMPLOYEE (EZReports_DDCLUsingSets,
-- columns as in the DDCL element inventory section)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_DDCLUsingSets', '5009', 3500, 'EMPCOMP', 'DEPT-EMPLOYEE', 'FIND', '1', '11', '5009', '5009'),
	('EZReports_DDCLUsingSets', '5010', 3501, 'PAYXCH', 'DEPT-EMPLOYEE', 'OBTAIN NEXT', '2', '16', '5010', '5010');
-- DDCL values referring to the dictionary's files (referenceddstypeid 12 = file; ValueTypeId 2 input, 4 output)
INSERT INTO DDCLValue VALUES ('PAYFILE', 12, 2);
INSERT INTO DDCLValue VALUES ('PAYOUT', 12, 4);
-- EZReports_FilesUsedByDDCL (+ _Selective) by file name: 0 file, 1 element, 2 statement, 3 count,
-- 4 element type id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_FilesUsedByDDCL', 'PAYFILE', 3500, 'PAYFILE', 'PAYBATCH', 'GET', '1', '28'),
	('EZReports_FilesUsedByDDCL', 'PAYOUT', 3501, 'PAYOUT', 'PAYSUMRY', 'PUT', '1', '27');
-- Record groups of the dictionary: EMPGRP (EMPLOYEE) and PAYGRP (DEPARTMENT, EMPLOYEE)
INSERT INTO DDCLElement VALUES (3500, 'EMPGRP', 29, 'false');
INSERT INTO DDCLElement VALUES (3501, 'PAYGRP', 29, 'false');
-- EZReports_DDCLUsingRecordGroups (+ _Selective) by record group id, columns as EZReports_DDCLUsingRecords
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_DDCLUsingRecordGroups', '3500', 3500, 'EMPGRP', 'EMPLOYEE', 'INCLUDE', '1', '29', '3500', '3500'),
	('EZReports_DDCLUsingRecordGroups', '3501', 3501, 'PAYGRP', 'DEPARTMENT', 'INCLUDE', '1', '29', '3501', '3501'),
	('EZReports_DDCLUsingRecordGroups', '3501', 3502, 'PAYGRP', 'EMPLOYEE', 'INCLUDE', '1', '29', '3501', '3501');
-- ---------------------------------------------------------------- impact reports
-- The pay amounts of PAYROLL flow into PAYCALC: PAYROLL computes WS-NET-PAY from WS-GROSS-PAY and moves it to the
-- pay record field PR-NET-PAY, and calls PAYCALC with WS-GROSS-PAY, received as LK-GROSS-PAY, from which PAYCALC
-- computes LK-NET-PAY.
INSERT INTO Occurrences VALUES (4001, 2, 2, NULL, 32);
INSERT INTO Occurrences VALUES (4002, 2, 2, NULL, 33);
INSERT INTO Occurrences VALUES (4003, 1, 1, NULL, 28);
INSERT INTO Variables VALUES (4001, 'LK-GROSS-PAY', 5, 'S9(7)V99', 1, 0, 1, 0, 4001, 2, NULL, 2, NULL);
INSERT INTO Variables VALUES (4002, 'LK-NET-PAY', 5, 'S9(7)V99', 1, 0, 1, 0, 4002, 2, NULL, 2, NULL);
INSERT INTO Variables VALUES (4003, 'PR-NET-PAY', 5, 'S9(7)V99', 1, 0, 1, 0, 4003, 1, NULL, 1, NULL);
-- The copybooks' own occurrences (the copybook resources above), and the pay record of PAYREC as PAYROLL copies it.
INSERT INTO Occurrences VALUES (4021, NULL, 8, NULL, 1);
INSERT INTO Occurrences VALUES (4022, NULL, 9, NULL, 1);
INSERT INTO Occurrences VALUES (4023, NULL, 10, NULL, 1);
INSERT INTO Occurrences VALUES (4024, NULL, 11, NULL, 1);
INSERT INTO Occurrences VALUES (4011, 1, 10, NULL, 1);
INSERT INTO Occurrences VALUES (4012, 1, 10, NULL, 2);
INSERT INTO Occurrences VALUES (4013, 1, 10, NULL, 3);
INSERT INTO Variables VALUES (4011, 'PAY-REC', 1, NULL, 0, 1, 0, 0, 4011, 1, NULL, 4011, NULL);
INSERT INTO Variables VALUES (4012, 'EMP-ID', 5, '9(6)', 1, 1, 1, 0, 4012, 1, 4011, 4011, NULL);
INSERT INTO Variables VALUES (4013, 'GROSS-PAY', 5, 'S9(7)V99', 1, 1, 1, 0, 4013, 1, 4011, 4011, NULL);
INSERT INTO StatementReference VALUES (141, 2003, 13, 20, 13);

-- Impact search (impact.fieldexpansion.FieldExpansionSearch), keyed by the entity id it follows:
-- EZReports_FieldExpansion_Query1: 0 id, 1 kind (4 variable, 5 program, else the resource type)
-- EZReports_FieldExpansion_Query2 (+ _forward, _backward): 0 variable, 1 dependent id, 2 statement, 3 program,
--   4 program path, 5 line, 6 -1 when the whole variable moves, 7 size of the variable, 8 size of the dependent,
--   9 and 10 their types, 11-14 offsets and lengths in the statement (none: whole fields)
-- EZReports_FieldExpansion_Query5: 0 id, 1 statement, 2 program id, 3 program, 4 statement path, 5 line,
--   6 calling program id, 7 calling program, 8 argument
-- EZReports_FieldExpansion_Query6: 0 id, 1 -, 2 called program id, 3 called program, 4 linkage variable,
--   5 argument position, 6 path, 7 line, 8 size, 9 calling program id, 10 calling program, 11 argument, 12 linkage
-- EZReports_FieldExpansion_UpdateEntries_1 (programs): 0 id, 1 name, 2 path, 3 language
-- EZReports_FieldExpansion_UpdateEntries_2 (variables): 0 id, 1 name, 2 level, 3 line, 4 path, 5 language,
--   6 program, 7 parent record, 8 program id
-- EZReports_FieldExpansion_Query10_2 (variables defined in programs; _1: in includes): 0 id, 1 parent record,
--   2 name, 3 source, 4 line, 5 program id
-- EZReports_FieldExpansion_FillProgramDetails: 0 program id, 1 path, 2 name, 3 language
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12) VALUES
	('EZReports_FieldExpansion_Query1', '3', 1, '3', '4', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query1', '4', 2, '4', '4', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query1', '2', 3, '2', '5', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query1', '4001', 4, '4001', '4', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query1', '4002', 5, '4002', '4', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query1', '4003', 6, '4003', '4', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query2', '3', 1, '3', '4', 'COMPUTE', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', '130', '-1', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2', '3', 2, '3', '2', 'CALL', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', '120', '0', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2', '4', 3, '4', '4003', 'MOVE', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', '135', '-1', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2', '4001', 4, '4001', '4002', 'COMPUTE', 'PAYCALC', '/SAMPLE/COBOL/PAYCALC.cbl', '60', '-1', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2_forward', '3', 1, '3', '4', 'COMPUTE', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', '130', '-1', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2_forward', '3', 2, '3', '2', 'CALL', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', '120', '0', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2_forward', '4', 3, '4', '4003', 'MOVE', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', '135', '-1', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query2_forward', '4001', 4, '4001', '4002', 'COMPUTE', 'PAYCALC', '/SAMPLE/COBOL/PAYCALC.cbl', '60', '-1', '9', '9', '3', '3', NULL, NULL),
	('EZReports_FieldExpansion_Query5', '2', 1, '2', 'CALL', '2', 'PAYCALC', '/SAMPLE/COBOL/PAYROLL.cbl', '120', '1', 'PAYROLL', 'WS-GROSS-PAY', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query6', '2', 1, '2', NULL, '2', 'PAYCALC', '4001', '1', '/SAMPLE/COBOL/PAYCALC.cbl', '32', '9', '1', 'PAYROLL', 'WS-GROSS-PAY', 'LK-GROSS-PAY'),
	('EZReports_FieldExpansion_UpdateEntries_1', '2', 1, '2', 'PAYCALC', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_UpdateEntries_2', '2', 0, '2', 'PAYCALC', NULL, '120', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'PAYROLL', NULL, '1', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_UpdateEntries_2', '3', 1, '3', 'WS-GROSS-PAY', '5', '42', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'PAYROLL', 'WS-PAY-AREA', '1', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_UpdateEntries_2', '4', 2, '4', 'WS-NET-PAY', '5', '43', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'PAYROLL', 'WS-PAY-AREA', '1', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_UpdateEntries_2', '4003', 3, '4003', 'PR-NET-PAY', '5', '28', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'PAYROLL', 'PAY-RECORD', '1', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_UpdateEntries_2', '4001', 4, '4001', 'LK-GROSS-PAY', '5', '32', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', 'PAYCALC', 'LK-PAY-AREA', '2', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_UpdateEntries_2', '4002', 5, '4002', 'LK-NET-PAY', '5', '33', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', 'PAYCALC', 'LK-PAY-AREA', '2', NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query10_2', '3', 1, '3', 'WS-PAY-AREA', 'WS-GROSS-PAY', '/SAMPLE/COBOL/PAYROLL.cbl', '42', '1', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query10_2', '4', 2, '4', 'WS-PAY-AREA', 'WS-NET-PAY', '/SAMPLE/COBOL/PAYROLL.cbl', '43', '1', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query10_2', '4003', 3, '4003', 'PAY-RECORD', 'PR-NET-PAY', '/SAMPLE/COBOL/PAYROLL.cbl', '28', '1', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query10_2', '4001', 4, '4001', 'LK-PAY-AREA', 'LK-GROSS-PAY', '/SAMPLE/COBOL/PAYCALC.cbl', '32', '2', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_Query10_2', '4002', 5, '4002', 'LK-PAY-AREA', 'LK-NET-PAY', '/SAMPLE/COBOL/PAYCALC.cbl', '33', '2', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_FillProgramDetails', '1', 1, '1', '/SAMPLE/COBOL/PAYROLL.cbl', 'PAYROLL', 'COBOL', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldExpansion_FillProgramDetails', '2', 2, '2', '/SAMPLE/COBOL/PAYCALC.cbl', 'PAYCALC', 'COBOL', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

-- Field renaming (impact.fieldrenaming.ReportBuilder), keyed by the variable's id:
-- EZReports_FieldRenaming_Stmt_Summary_Sql / _Programs_Summary_Sql / _Sources_Summary_Sql: 0 count
-- EZReports_FieldRenaming_Stmt_Details: 0 variable id, 1 variable, 2 statement, 3 program, 4 path, 5 language, 6 line
-- EZReports_FieldRenaming_Program_Details: 0 variable id, 1 variable, 2 program, 3 path
-- EZReports_FieldRenaming_SourceFile_Details: 0 variable id, 1 variable, 2 path, 3 language, 4 line
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_FieldRenaming_Stmt_Summary_Sql', '3', 1, '2', NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldRenaming_Programs_Summary_Sql', '3', 1, '1', NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldRenaming_Sources_Summary_Sql', '3', 1, '1', NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldRenaming_Stmt_Details', '3', 1, '3', 'WS-GROSS-PAY', 'CALL ''PAYCALC'' USING WS-GROSS-PAY', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', '120'),
	('EZReports_FieldRenaming_Stmt_Details', '3', 2, '3', 'WS-GROSS-PAY', 'COMPUTE WS-NET-PAY = WS-GROSS-PAY * 0.8', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', '130'),
	('EZReports_FieldRenaming_Program_Details', '3', 1, '3', 'WS-GROSS-PAY', 'PAYROLL', '/SAMPLE/COBOL/PAYROLL.cbl', NULL, NULL, NULL),
	('EZReports_FieldRenaming_SourceFile_Details', '3', 1, '3', 'WS-GROSS-PAY', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', '42', NULL, NULL),
	('EZReports_FieldRenaming_Sources_Summary_Sql', '4013', 1, '1', NULL, NULL, NULL, NULL, NULL, NULL),
	('EZReports_FieldRenaming_SourceFile_Details', '4013', 1, '4013', 'GROSS-PAY', '/SAMPLE/COPY/PAYREC.cpy', 'COBOL', '3', NULL, NULL);

-- Graph-database impact result of a variable (launcher.GraphDBImpact), keyed by the start variable's id; c0 the kind:
-- V variable: name, parent record, id, source, language, line, program, defined in a program
-- P program: name, id, path, language, line
-- C call: from id, from name, to id, to name, direction, argument id, argument, parameter id, parameter, offsets
-- L variable of a program: program id, variable id, variable
-- S step of the path to a variable: variable id, path number, from, -, -, -, to, line, path, language, impact, id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12) VALUES
	('EZViewer_GraphDB_Impact', '3', 1, 'V', 'WS-GROSS-PAY', 'WS-PAY-AREA', '3', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', '42', 'PAYROLL', 'true', NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 2, 'V', 'WS-NET-PAY', 'WS-PAY-AREA', '4', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', '43', 'PAYROLL', 'true', NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 3, 'V', 'LK-GROSS-PAY', 'LK-PAY-AREA', '4001', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', '32', 'PAYCALC', 'true', NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 4, 'V', 'LK-NET-PAY', 'LK-PAY-AREA', '4002', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', '33', 'PAYCALC', 'true', NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 5, 'P', 'PAYROLL', '1', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', '1', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 6, 'P', 'PAYCALC', '2', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', '1', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 7, 'C', '1', 'PAYROLL', '2', 'PAYCALC', '1', '3', 'WS-GROSS-PAY', '4001', 'LK-GROSS-PAY', NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 8, 'L', '1', '4', 'WS-NET-PAY', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 9, 'L', '2', '4001', 'LK-GROSS-PAY', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 10, 'L', '2', '4002', 'LK-NET-PAY', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	('EZViewer_GraphDB_Impact', '3', 11, 'S', '4', '1', 'WS-GROSS-PAY', NULL, NULL, NULL, 'WS-NET-PAY', '130', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'COMPUTE', '4'),
	('EZViewer_GraphDB_Impact', '3', 12, 'S', '4001', '1', 'WS-GROSS-PAY', NULL, NULL, NULL, 'LK-GROSS-PAY', '120', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'CALL', '4001'),
	('EZViewer_GraphDB_Impact', '3', 13, 'S', '4002', '1', 'WS-GROSS-PAY', NULL, NULL, NULL, 'LK-GROSS-PAY', '120', '/SAMPLE/COBOL/PAYROLL.cbl', 'COBOL', 'CALL', '4001'),
	('EZViewer_GraphDB_Impact', '3', 14, 'S', '4002', '1', 'LK-GROSS-PAY', NULL, NULL, NULL, 'LK-NET-PAY', '60', '/SAMPLE/COBOL/PAYCALC.cbl', 'COBOL', 'COMPUTE', '4002');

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

-- Which network runs before which (read by AAutoUtils' queries of the networks with successors/predecessors).
INSERT INTO AAUTONetworkDependencies VALUES (6001, 1);
INSERT INTO AAUTONetworkDependencies VALUES (1, 2);
INSERT INTO AAUTONetworkDependencies VALUES (1, 6002);

-- EZViewer_AAuto_Graph_Forward, keyed by the chosen network: the walk over its successors, one row per link:
-- 0 previous network (NULL for the start), 1 next network, 2 level
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZViewer_AAuto_Graph_Forward', '6001', 6001, NULL, '6001', '0'),
	('EZViewer_AAuto_Graph_Forward', '6001', 6002, '6001', '1', '1'),
	('EZViewer_AAuto_Graph_Forward', '6001', 6003, '1', '2', '2'),
	('EZViewer_AAuto_Graph_Forward', '6001', 6004, '1', '6002', '2'),
	('EZViewer_AAuto_Graph_Forward', '1', 6005, NULL, '1', '0'),
	('EZViewer_AAuto_Graph_Forward', '1', 6006, '1', '2', '1'),
	('EZViewer_AAuto_Graph_Forward', '1', 6007, '1', '6002', '1'),
	('EZViewer_AAuto_Graph_Forward', '2', 6008, NULL, '2', '0'),
	('EZViewer_AAuto_Graph_Forward', '6002', 6009, NULL, '6002', '0');

-- EZViewer_AAuto_Graph_Backward, keyed by the chosen network: the walk over its predecessors:
-- 0 predecessor found (the chosen network on the start row), 1 the network it runs before (NULL for the start), 2 level
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZViewer_AAuto_Graph_Backward', '2', 6001, '2', NULL, '0'),
	('EZViewer_AAuto_Graph_Backward', '2', 6002, '1', '2', '1'),
	('EZViewer_AAuto_Graph_Backward', '2', 6003, '6001', '1', '2'),
	('EZViewer_AAuto_Graph_Backward', '6002', 6004, '6002', NULL, '0'),
	('EZViewer_AAuto_Graph_Backward', '6002', 6005, '1', '6002', '1'),
	('EZViewer_AAuto_Graph_Backward', '6002', 6006, '6001', '1', '2'),
	('EZViewer_AAuto_Graph_Backward', '1', 6007, '1', NULL, '0'),
	('EZViewer_AAuto_Graph_Backward', '1', 6008, '6001', '1', '1'),
	('EZViewer_AAuto_Graph_Backward', '6001', 6009, '6001', NULL, '0');

-- EZViewer_AAuto_Network_Details, keyed by network id: 0 id, 1 name, 2 expanded name
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZViewer_AAuto_Network_Details', '1', 6001, '1', 'NIGHTLY', 'NIGHTLY BILLING CYCLE'),
	('EZViewer_AAuto_Network_Details', '2', 6002, '2', 'PAYMONTH', 'MONTHLY PAYROLL'),
	('EZViewer_AAuto_Network_Details', '6001', 6003, '6001', 'DAILYORD', 'DAILY ORDER INTAKE'),
	('EZViewer_AAuto_Network_Details', '6002', 6004, '6002', 'WEEKRPT', 'WEEKLY REPORTS');

-- Links between the DDCL elements of the payroll inquiry (read by the DDCL graph builder of the call-chain
-- reports): element, linked element, kind of link. Forward chains follow ElementId -> RelatedId, backward chains
-- the other way.
INSERT INTO DDCLRelationship VALUES (5002, 5001, 'RUNS');
INSERT INTO DDCLRelationship VALUES (5001, 5003, 'CONTAINS');
INSERT INTO DDCLRelationship VALUES (5001, 5004, 'CONTAINS');
INSERT INTO DDCLRelationship VALUES (5003, 5007, 'DISPLAYS');
INSERT INTO DDCLRelationship VALUES (5003, 5011, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5004, 5008, 'DISPLAYS');
INSERT INTO DDCLRelationship VALUES (5004, 5011, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5004, 5012, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5004, 5013, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5005, 5011, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5005, 5014, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5006, 5012, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5006, 5013, 'ACCESSES');
INSERT INTO DDCLRelationship VALUES (5006, 5015, 'ACCESSES');

-- Job flow documentation, keyed by JCLJob.JobID (1 PAYJOB, 2 CUSTJOB, 3 NIGHTLY: STEP010 runs procedure SORTPRC,
-- whose step SORT01 runs SORT, then CUSTRPT and ORDENTRY; the datasets of EZReports_JobsVsDatasets above).
-- EZReports_JobFlowReport_q1, the procedures a job calls: 0 job, 1 member, 2 procedure
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZReports_JobFlowReport_q1', '3', 1, 'NIGHTLY', 'NIGHTLY', 'SORTPRC');
-- EZReports_JobFlowReport_q2_1 (steps executing a procedure) and _q2_2 (steps executing a program): 0 job, 1 member,
-- 2 job id, 3 step, 4 procedure or program, 5 position of the step in the flow, 6 member holding the step
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_JobFlowReport_q2_1', '3', 1, 'NIGHTLY', 'NIGHTLY', '3', 'STEP010', 'SORTPRC', '1', 'NIGHTLY'),
	('EZReports_JobFlowReport_q2_2', '1', 1, 'PAYJOB', 'PAYJOB', '1', 'STEP01', 'PAYROLL', '1', 'PAYJOB'),
	('EZReports_JobFlowReport_q2_2', '1', 2, 'PAYJOB', 'PAYJOB', '1', 'STEP02', 'PAYCALC', '2', 'PAYJOB'),
	('EZReports_JobFlowReport_q2_2', '2', 3, 'CUSTJOB', 'CUSTJOB', '2', 'STEP01', 'CUSTUPD', '1', 'CUSTJOB'),
	('EZReports_JobFlowReport_q2_2', '2', 4, 'CUSTJOB', 'CUSTJOB', '2', 'STEP02', 'CUSTRPT', '2', 'CUSTJOB'),
	('EZReports_JobFlowReport_q2_2', '3', 5, 'NIGHTLY', 'NIGHTLY', '3', 'SORT01', 'SORT', '2', 'SORTPRC'),
	('EZReports_JobFlowReport_q2_2', '3', 6, 'NIGHTLY', 'NIGHTLY', '3', 'STEP020', 'CUSTRPT', '3', 'NIGHTLY'),
	('EZReports_JobFlowReport_q2_2', '3', 7, 'NIGHTLY', 'NIGHTLY', '3', 'STEP030', 'ORDENTRY', '4', 'NIGHTLY');
-- EZReports_JobFlowReport_q3, the DD cards of the steps (those of one step together): 0 job, 1 member, 2 job id,
-- 3 step, 4 position of the step, 5 DD name, 6 dataset id, 7 dataset, 8 disposition
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8) VALUES
	('EZReports_JobFlowReport_q3', '1', 1, 'PAYJOB', 'PAYJOB', '1', 'STEP01', '1', 'PAYIN', '1', 'PROD.PAYROLL.MASTER', 'SHR'),
	('EZReports_JobFlowReport_q3', '1', 2, 'PAYJOB', 'PAYJOB', '1', 'STEP01', '1', 'PAYOUT', '2', 'PROD.PAYROLL.CHECKS', '(NEW,CATLG)'),
	('EZReports_JobFlowReport_q3', '1', 3, 'PAYJOB', 'PAYJOB', '1', 'STEP01', '1', 'STEPLIB', '3', 'PROD.LOADLIB', 'SHR'),
	('EZReports_JobFlowReport_q3', '1', 4, 'PAYJOB', 'PAYJOB', '1', 'STEP02', '2', 'STEPLIB', '3', 'PROD.LOADLIB', 'SHR'),
	('EZReports_JobFlowReport_q3', '2', 5, 'CUSTJOB', 'CUSTJOB', '2', 'STEP01', '1', 'CUSTFILE', '4', 'PROD.CUSTOMER.VSAM', 'OLD'),
	('EZReports_JobFlowReport_q3', '2', 6, 'CUSTJOB', 'CUSTJOB', '2', 'STEP02', '2', 'CUSTFILE', '4', 'PROD.CUSTOMER.VSAM', 'SHR'),
	('EZReports_JobFlowReport_q3', '2', 7, 'CUSTJOB', 'CUSTJOB', '2', 'STEP02', '2', 'RPTOUT', '5', 'PROD.CUSTOMER.REPORT', '(NEW,CATLG)'),
	('EZReports_JobFlowReport_q3', '3', 8, 'NIGHTLY', 'NIGHTLY', '3', 'SORT01', '2', 'SORTWK01', '6', '&&SORTWK', '(NEW,DELETE)'),
	('EZReports_JobFlowReport_q3', '3', 9, 'NIGHTLY', 'NIGHTLY', '3', 'SORT01', '2', 'SYSIN', '7', 'SYSIN', 'SHR'),
	('EZReports_JobFlowReport_q3', '3', 10, 'NIGHTLY', 'NIGHTLY', '3', 'STEP020', '3', 'CUSTFILE', '4', 'PROD.CUSTOMER.VSAM', 'SHR'),
	('EZReports_JobFlowReport_q3', '3', 11, 'NIGHTLY', 'NIGHTLY', '3', 'STEP030', '4', 'ORDFILE', '8', 'PROD.ORDERS.VSAM', 'SHR');

-- VSAM file documentation. The record CUST-REC of copybook CUSTREC (COPY at occurrence 143 in CUSTUPD) is the
-- record of the file CUSTFILE (PROD.CUSTOMER.VSAM); ORD-REC of ORDREC (occurrence 145 in ORDENTRY) that of ORDFILE
-- (PROD.ORDERS.VSAM).
INSERT INTO Variables VALUES (8001, 'CUST-REC', 1, NULL, 0, 1, 0, 0, 143, 3, NULL, 8001, NULL);
INSERT INTO Variables VALUES (8002, 'CUST-ID', 5, 'X(8)', 1, 1, 1, 0, 143, 3, 8001, 8001, NULL);
INSERT INTO Variables VALUES (8003, 'CUST-NAME', 5, 'X(30)', 1, 1, 1, 0, 143, 3, 8001, 8001, NULL);
INSERT INTO Variables VALUES (8004, 'CUST-BALANCE', 5, 'S9(7)V99', 1, 1, 1, 0, 143, 3, 8001, 8001, NULL);
INSERT INTO Variables VALUES (8011, 'ORD-REC', 1, NULL, 0, 1, 0, 0, 145, 5, NULL, 8011, NULL);
INSERT INTO Variables VALUES (8012, 'ORD-ID', 5, '9(8)', 1, 1, 1, 0, 145, 5, 8011, 8011, NULL);
INSERT INTO Variables VALUES (8013, 'ORD-AMOUNT', 5, 'S9(7)V99', 1, 1, 1, 0, 145, 5, 8011, 8011, NULL);

-- EZReports_VSAMFile_Q1, the programs that use a dataset, keyed by dataset id (#ds_param_temp): 0 dataset,
-- 1 program, 2 program id, 3 DD name, 4 program definition occurrence, 5 dataset id, 6 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_VSAMFile_Q1', '4', 1, 'PROD.CUSTOMER.VSAM', 'CUSTUPD', '3', 'CUSTFILE', '3', '4', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_VSAMFile_Q1', '4', 2, 'PROD.CUSTOMER.VSAM', 'CUSTRPT', '4', 'CUSTFILE', '4', '4', '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_VSAMFile_Q1', '8', 3, 'PROD.ORDERS.VSAM', 'ORDENTRY', '5', 'ORDFILE', '5', '8', '/SAMPLE/COBOL/ORDENTRY.cbl');
-- EZViewer_CalledProgramID, the programs a program calls, keyed by program id: 0 program, 1 called id, 2 called
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2) VALUES
	('EZViewer_CalledProgramID', '3', 1, 'CUSTUPD', '7', 'DATEUTIL'),
	('EZViewer_CalledProgramID', '5', 2, 'ORDENTRY', '6', 'INVCALC');
-- EZReports_VSAMFile_Q2, the record of the DD's file in each program, keyed by DD name: 0 DD name, 1 program,
-- 2 record variable id, 3 file id (Files)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3) VALUES
	('EZReports_VSAMFile_Q2', 'CUSTFILE', 1, 'CUSTFILE', 'CUSTUPD', '8001', '1'),
	('EZReports_VSAMFile_Q2', 'CUSTFILE', 2, 'CUSTFILE', 'CUSTRPT', '8001', '2'),
	('EZReports_VSAMFile_Q2', 'ORDFILE', 3, 'ORDFILE', 'ORDENTRY', '8011', '6');
-- EZReports_VSAMFile_Q3, the records, keyed by variable id: 0 id, 1 record, 2 in a copybook (-1) or not (0),
-- 3 program, 4 level, 5 usage, 6 picture, 7 (not read), 8 (not read), 9 copybook, 10 COPY occurrence, 11 full text
-- ('' : picture and usage are shown)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11) VALUES
	('EZReports_VSAMFile_Q3', '8001', 1, '8001', 'CUST-REC', '-1', 'CUSTUPD', '1', NULL, NULL, NULL, NULL, 'CUSTREC', '143', ''),
	('EZReports_VSAMFile_Q3', '8011', 2, '8011', 'ORD-REC', '-1', 'ORDENTRY', '1', NULL, NULL, NULL, NULL, 'ORDREC', '145', '');
-- EZReports_VSAMFile_Q4, the fields of a record, keyed by the record's id: 0 record id, 1 field id, 2 field,
-- 3 (not read), 4 level, 5..7 (not read), 8 picture, 9 usage, 10 full text ('': picture and usage are shown)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10) VALUES
	('EZReports_VSAMFile_Q4', '8001', 1, '8001', '8002', 'CUST-ID', NULL, '5', NULL, NULL, NULL, 'X(8)', 'DISPLAY', ''),
	('EZReports_VSAMFile_Q4', '8001', 2, '8001', '8003', 'CUST-NAME', NULL, '5', NULL, NULL, NULL, 'X(30)', 'DISPLAY', ''),
	('EZReports_VSAMFile_Q4', '8001', 3, '8001', '8004', 'CUST-BALANCE', NULL, '5', NULL, NULL, NULL, 'S9(7)V99', 'COMP-3', ''),
	('EZReports_VSAMFile_Q4', '8011', 4, '8011', '8012', 'ORD-ID', NULL, '5', NULL, NULL, NULL, '9(8)', 'DISPLAY', ''),
	('EZReports_VSAMFile_Q4', '8011', 5, '8011', '8013', 'ORD-AMOUNT', NULL, '5', NULL, NULL, NULL, 'S9(7)V99', 'COMP-3', '');
-- EZReports_VSAMFile_Q6, the files opened under the DD name, keyed by DD name: 0 program, 1 file id (Files)
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1) VALUES
	('EZReports_VSAMFile_Q6', 'CUSTFILE', 1, 'CUSTUPD', '1'),
	('EZReports_VSAMFile_Q6', 'CUSTFILE', 2, 'CUSTRPT', '2'),
	('EZReports_VSAMFile_Q6', 'ORDFILE', 3, 'ORDENTRY', '6');
-- EZReports_FilesVsPrograms_Selective_BY_ID, the statements on a file, keyed by file id (Files): 0 file, 1 program,
-- 2 statement, 3 count, 4 (not read), 5 program id, 6 program path
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6) VALUES
	('EZReports_FilesVsPrograms_Selective_BY_ID', '1', 1, 'CUSTFILE', 'CUSTUPD', 'READ', '1', NULL, '3', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_FilesVsPrograms_Selective_BY_ID', '1', 2, 'CUSTFILE', 'CUSTUPD', 'REWRITE', '1', NULL, '3', '/SAMPLE/COBOL/CUSTUPD.cbl'),
	('EZReports_FilesVsPrograms_Selective_BY_ID', '2', 3, 'CUSTFILE', 'CUSTRPT', 'READ', '1', NULL, '4', '/SAMPLE/COBOL/CUSTRPT.cbl'),
	('EZReports_FilesVsPrograms_Selective_BY_ID', '6', 4, 'ORDFILE', 'ORDENTRY', 'EXEC CICS READ', '1', NULL, '5', '/SAMPLE/COBOL/ORDENTRY.cbl');
-- EZReports_VSAMFile_Q5, the job steps that allocate the dataset under the DD name, keyed by DD name: 0 job,
-- 1 step, 2 program, 3 dataset id, 4..6 (not read), 7 program
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4, c5, c6, c7) VALUES
	('EZReports_VSAMFile_Q5', 'CUSTFILE', 1, 'CUSTJOB', 'STEP01', 'CUSTUPD', '4', NULL, NULL, NULL, 'CUSTUPD'),
	('EZReports_VSAMFile_Q5', 'CUSTFILE', 2, 'CUSTJOB', 'STEP02', 'CUSTRPT', '4', NULL, NULL, NULL, 'CUSTRPT'),
	('EZReports_VSAMFile_Q5', 'CUSTFILE', 3, 'NIGHTLY', 'STEP020', 'CUSTRPT', '4', NULL, NULL, NULL, 'CUSTRPT'),
	('EZReports_VSAMFile_Q5', 'ORDFILE', 4, 'NIGHTLY', 'STEP030', 'ORDENTRY', '8', NULL, NULL, NULL, 'ORDENTRY');
-- DDCL values referring to the dictionary's records (3), set (10) and record groups (29)
INSERT INTO DDCLValue VALUES ('EMPLOYEE', 3, 2);
INSERT INTO DDCLValue VALUES ('DEPARTMENT', 3, 2);
INSERT INTO DDCLValue VALUES ('DEPT-EMPLOYEE', 10, 2);
INSERT INTO DDCLValue VALUES ('EMPGRP', 29, 2);
INSERT INTO DDCLValue VALUES ('PAYGRP', 29, 2);
-- EZReports_RecordsUsedByDDCL / _SetsUsedByDDCL / _RecordGroupsUsedByDDCL (+ _Selective) by the record / set /
-- record group element id: 0 record / set / record group, 1 element, 2 statement, 3 count, 4 element type id
INSERT INTO ez_sp_rows (proc_family, input_key, row_no, c0, c1, c2, c3, c4) VALUES
	('EZReports_RecordsUsedByDDCL', '5011', 3500, 'EMPLOYEE', 'EMPINQ', 'OBTAIN', '2', '26'),
	('EZReports_RecordsUsedByDDCL', '5011', 3501, 'EMPLOYEE', 'EMPINQ', 'MODIFY', '1', '26'),
	('EZReports_RecordsUsedByDDCL', '5011', 3502, 'EMPLOYEE', 'PAYBATCH', 'OBTAIN', '1', '28'),
	('EZReports_RecordsUsedByDDCL', '5012', 3503, 'DEPARTMENT', 'DEPTINQ', 'OBTAIN', '1', '26'),
	('EZReports_RecordsUsedByDDCL', '5012', 3504, 'DEPARTMENT', 'PAYSUMRY', 'OBTAIN', '1', '27'),
	('EZReports_SetsUsedByDDCL', '5013', 3500, 'DEPT-EMPLOYEE', 'DEPTINQ', 'OBTAIN NEXT', '1', '26'),
	('EZReports_SetsUsedByDDCL', '5013', 3501, 'DEPT-EMPLOYEE', 'EMPCOMP', 'FIND', '1', '11'),
	('EZReports_RecordGroupsUsedByDDCL', '3500', 3500, 'EMPGRP', 'EMPINQ', 'INCLUDE', '1', '26'),
	('EZReports_RecordGroupsUsedByDDCL', '3501', 3501, 'PAYGRP', 'PAYSUMRY', 'INCLUDE', '1', '27');
