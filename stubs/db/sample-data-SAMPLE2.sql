-- Stand-in sample data of project SAMPLE2: run after sample-data.sql for the database of project SAMPLE2 only
-- (convention: /db/sample-data-<project>.sql is an optional delta on top of the common sample data).
-- SAMPLE2 is the same portfolio one release later, for the compare-projects report:
--   CUSTRPT.cbl retired, BILLRUN.cbl (new COBOL batch driver) and INVREC.cpy (new copybook) added,
--   NIGHTLY.jcl replaced by BILLJOB.jcl.

-- CUSTRPT retired
DELETE FROM AppToComponents WHERE ComponentID = 4;
DELETE FROM Components WHERE ComponentID = 4;
DELETE FROM ProgramAliases WHERE ProgramID = 4;
DELETE FROM Programs WHERE ProgramID = 4;
DELETE FROM pj_file WHERE id = 4;
DELETE FROM Paths WHERE PathID = 4;
DELETE FROM ez_sp_rows WHERE proc_family = 'EZReports_FilesVsPrograms' AND c1 = 'CUSTRPT';

-- NIGHTLY.jcl replaced by BILLJOB.jcl
DELETE FROM pj_file WHERE id = 14;
DELETE FROM Paths WHERE PathID = 14;
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (21, 'BILLJOB.jcl', 5, 4, '/SAMPLE/JCL/BILLJOB.jcl');
INSERT INTO Paths VALUES (21, '/SAMPLE/JCL/BILLJOB.jcl');
UPDATE JCLJob SET JobName = 'BILLJOB' WHERE JobID = 3;

-- BILLRUN added to BILLING, calls INVCALC
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (19, 'BILLRUN.cbl', 1, 2, '/SAMPLE/COBOL/BILLRUN.cbl');
INSERT INTO pj_file (id, name, id_filetype, id_folder, filepath) VALUES (20, 'INVREC.cpy', 12, 3, '/SAMPLE/COPY/INVREC.cpy');
INSERT INTO Paths VALUES (19, '/SAMPLE/COBOL/BILLRUN.cbl');
INSERT INTO Paths VALUES (20, '/SAMPLE/COPY/INVREC.cpy');
INSERT INTO Programs VALUES (13, 'BILLRUN', 1, 13, NULL);
INSERT INTO ProgramAliases VALUES (13, 'BILLRUN', 0);
INSERT INTO Components VALUES (13, 13, 5, '/SAMPLE/COBOL/BILLRUN.cbl');
INSERT INTO AppToComponents VALUES (1, 13);
INSERT INTO Occurrences VALUES (13, 13, 19, NULL, 1);
INSERT INTO Occurrences VALUES (107, 13, 19, NULL, 85);
INSERT INTO OccurrencesStmt VALUES (107, 13, 1);
INSERT INTO StatementReference VALUES (107, 6, 5, 85, 1);

-- ---------------------------------------------------------------- summary, inventory and compare reports
-- The sources of SAMPLE2 that differ from SAMPLE's are files of their own (stubs/sources/SAMPLE2): PAYCALC.cbl computes
-- the net pay with TAXRATE, CUSTREC.cpy has a new field; BILLRUN.cbl, INVREC.cpy and BILLJOB.jcl are new. The other
-- sources are the same files as SAMPLE's.
UPDATE pj_file SET filepath = REPLACE(filepath, '/SAMPLE/', '/SAMPLE2/') WHERE name IN ('PAYCALC.cbl', 'CUSTREC.cpy', 'BILLRUN.cbl', 'INVREC.cpy', 'BILLJOB.jcl');
UPDATE Paths SET PathStr = (SELECT filepath FROM pj_file WHERE pj_file.id = Paths.PathID) WHERE PathID IN (SELECT id FROM pj_file);
UPDATE Components SET resourcePath = '/SAMPLE2/COBOL/BILLRUN.cbl' WHERE ComponentID = 13;
UPDATE Components SET resourcePath = '/SAMPLE2/COBOL/PAYCALC.cbl' WHERE ComponentID = 2;
