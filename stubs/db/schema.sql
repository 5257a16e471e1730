-- Stand-in repository schema (H2, MODE=MSSQLServer, IGNORECASE=TRUE): the 52 tables the reports' inline SQL
-- reads (notes/db.md section 3.1, columns as spelled in the code), the seeded stored-procedure rows (ez_sp_rows)
-- and the table function fGetProgram_Ancestor_Aliases. Column order matters for the tables read with SELECT *
-- (pj_folder, pj_file, cacheEZViewer_Adabas_View). Flags are INT, DDCLElement.isLocal is 'true'/'false' text.

-- ---------------------------------------------------------------- programs, applications, sources
CREATE TABLE Programs (
	ProgramID INT PRIMARY KEY,
	ProgramName VARCHAR(255),
	ProgramTypeID INT,
	OccurID INT,
	Ancestor VARCHAR(255)
);
CREATE TABLE ProgramAliases (
	ProgramID INT,
	AliasName VARCHAR(255),
	AliasType INT
);
CREATE TABLE Applications (
	ApplicationID INT PRIMARY KEY,
	ApplicationName VARCHAR(255)
);
CREATE TABLE Components (
	ComponentID INT PRIMARY KEY,
	ResourceID INT,
	ResourceType INT,
	resourcePath VARCHAR(255)
);
CREATE TABLE AppToComponents (
	ApplicationID INT,
	ComponentID INT
);
CREATE TABLE Paths (
	PathID INT PRIMARY KEY,
	PathStr VARCHAR(255)
);
CREATE TABLE Occurrences (
	OccurID INT PRIMARY KEY,
	ProgID INT,
	PathID INT,
	ParaID INT,
	StartRow INT
);
CREATE TABLE OccurrencesStmt (
	OccurID INT,
	ProgID INT,
	StatementType INT
);
CREATE TABLE Paragraphs (
	ParaID INT PRIMARY KEY,
	ParaName VARCHAR(255),
	ProgramID INT
);
CREATE TABLE Statements (
	StatementType INT PRIMARY KEY,
	Description VARCHAR(255)
);
CREATE TABLE StatementReference (
	OccurID INT,
	ResourceId INT,
	ResourceType INT,
	StartRow INT,
	StatementType INT
);
CREATE TABLE StatementReferenceEX (
	ProgramID INT,
	ReadResourceID INT,
	ReadResourceType INT,
	WrittenResourceID INT,
	WrittenResourceType INT
);
CREATE TABLE ProcedureCallParameters (
	IDKey INT,
	ResourceId INT,
	ResourceType INT
);
CREATE TABLE Resources (
	ResourceId INT,
	ResourceType INT,
	Name VARCHAR(255),
	OccurID INT,
	IsReferenced INT
);
CREATE TABLE Variables (
	VarID INT PRIMARY KEY,
	VarName VARCHAR(255),
	iLevel INT,
	PIC VARCHAR(255),
	type INT,
	IsCopy INT,
	IsField INT,
	IsFiller INT,
	OccurID INT,
	ProgIDReference INT,
	father INT,
	Ancestor INT,
	szValues VARCHAR(255)
);
CREATE TABLE StringLiterals (
	ID INT PRIMARY KEY,
	StringContent VARCHAR(255)
);

-- ---------------------------------------------------------------- project tree (read with SELECT *)
CREATE TABLE pj_folder (
	id INT PRIMARY KEY,
	name VARCHAR(255),
	path VARCHAR(255),
	id_parent INT
);
CREATE TABLE pj_file (
	id INT PRIMARY KEY,
	name VARCHAR(255),
	id_filetype INT,
	id_folder INT,
	filepath VARCHAR(255)
);

-- ---------------------------------------------------------------- files, SQL, other data stores
CREATE TABLE Files (
	FileID INT PRIMARY KEY,
	LogicalName VARCHAR(255),
	OccurID INT,
	progid INT,
	TypeCode INT
);
CREATE TABLE SqlTables (
	SqlTableID INT PRIMARY KEY,
	TableName VARCHAR(255)
);
CREATE TABLE SqlFields (
	SqlFieldID INT PRIMARY KEY,
	FieldName VARCHAR(255),
	SqlTableID INT
);
CREATE TABLE DatacomTables (
	TableName VARCHAR(255)
);
CREATE TABLE IMSDBInfo (
	DBId INT PRIMARY KEY,
	DBName VARCHAR(255),
	AccessTypeId INT
);
CREATE TABLE IMSDBSegments (
	SegmentId INT PRIMARY KEY,
	SegmentName VARCHAR(255),
	DBId INT
);
CREATE TABLE IdmsSubschemaRecords (
	ID INT PRIMARY KEY,
	RecordName VARCHAR(255)
);
CREATE TABLE IdmsSubschemaSets (
	ID INT PRIMARY KEY,
	SetName VARCHAR(255)
);
CREATE TABLE cacheEZViewer_Adabas_View (
	DBID INT,
	AdabasFile VARCHAR(255),
	DBName VARCHAR(255)
);
CREATE TABLE cacheEZViewer_IDMSX_View (
	ElementName VARCHAR(255)
);
CREATE TABLE MQQueues (
	QueueName VARCHAR(255)
);

-- ---------------------------------------------------------------- AS/400 and VME resources
CREATE TABLE CLFiles (
	FileName VARCHAR(255)
);
CREATE TABLE PrinterFileDDS (
	PrinterFileName VARCHAR(255)
);
CREATE TABLE ScreenDDS (
	ScreenName VARCHAR(255)
);
CREATE TABLE SCLStandardProcedures (
	ProcedureName VARCHAR(255)
);
CREATE TABLE SCLSystemFiles (
	fileId INT,
	Name VARCHAR(255),
	OccurId INT
);

-- ---------------------------------------------------------------- JCL
CREATE TABLE JCLJob (
	JobID INT PRIMARY KEY,
	JobName VARCHAR(255)
);
CREATE TABLE JCLDD (
	DDID INT PRIMARY KEY,
	DDName VARCHAR(255)
);
CREATE TABLE JCLDDRef (
	DDID INT,
	DataSetID INT,
	MemberName VARCHAR(255)
);
CREATE TABLE JCLPhysicalDataSet (
	DataSetID INT PRIMARY KEY,
	DataSetName VARCHAR(255),
	GenerationNumber INT,
	IsInstream INT,
	Istemp INT
);

-- ---------------------------------------------------------------- libraries, CICS, runtime performance
CREATE TABLE MFLibTypes (
	LibTypeID INT PRIMARY KEY,
	TypeVal VARCHAR(255)
);
CREATE TABLE MFLibraries (
	LibraryID INT PRIMARY KEY,
	LibraryName VARCHAR(255),
	LibType INT,
	Scanned INT
);
CREATE TABLE MFNaturalLibraries (
	LibID INT PRIMARY KEY,
	LibraryName VARCHAR(255)
);
CREATE TABLE MFCICSFile (
	DDName VARCHAR(255),
	DSName VARCHAR(255)
);
CREATE TABLE MFCICSTransaction (
	TransID INT PRIMARY KEY,
	TransCode VARCHAR(255)
);
CREATE TABLE MFCICSTransactionPerformance (
	CICSTransID INT,
	StartTime TIMESTAMP
);
CREATE TABLE MFJobInfo (
	RTJobID INT,
	JobName VARCHAR(255)
);
CREATE TABLE MFJCLStepInfo (
	ProgramName VARCHAR(255),
	StartDate TIMESTAMP
);

-- ---------------------------------------------------------------- AAuto (job scheduler networks)
CREATE TABLE AAUTOJobs (
	JobID INT PRIMARY KEY,
	JobName VARCHAR(255)
);
CREATE TABLE AAUTONetworks (
	NetworkID INT PRIMARY KEY,
	NetworkName VARCHAR(255),
	NetwkExpandedName VARCHAR(255)
);
CREATE TABLE AAUTONetworkJobs (
	NetworkID INT,
	JobId INT,
	JobNumber INT
);
CREATE TABLE AAUTONetworkDependencies (
	PredNetworkID INT,
	SuccNetworkID INT
);

-- ---------------------------------------------------------------- DDCL (IDMS ADS dictionary)
CREATE TABLE DDCLDdsType (
	id INT PRIMARY KEY,
	name VARCHAR(255)
);
CREATE TABLE DDCLElement (
	Id INT PRIMARY KEY,
	Name VARCHAR(255),
	DdsTypeId INT,
	isLocal VARCHAR(5)
);
CREATE TABLE DDCLRelationship (
	ElementId INT,
	RelatedId INT,
	RelationType VARCHAR(64)
);
CREATE TABLE DDCLValue (
	ReferenceName VARCHAR(255),
	referenceddstypeid INT,
	ValueTypeId INT
);

-- ---------------------------------------------------------------- stand-in: seeded stored-procedure rows
-- proc_family: procedure name without _Selective / _UCMDB suffixes (case-insensitive);
-- input_key: NULL (always returned) or the input id / name / scalar parameter the row belongs to;
-- c0..c39: the result columns, read positionally by the reports.
CREATE TABLE ez_sp_rows (
	proc_family VARCHAR(128) NOT NULL,
	input_key VARCHAR(255),
	row_no INT NOT NULL,
	c0 VARCHAR(1000), c1 VARCHAR(1000), c2 VARCHAR(1000), c3 VARCHAR(1000), c4 VARCHAR(1000),
	c5 VARCHAR(1000), c6 VARCHAR(1000), c7 VARCHAR(1000), c8 VARCHAR(1000), c9 VARCHAR(1000),
	c10 VARCHAR(1000), c11 VARCHAR(1000), c12 VARCHAR(1000), c13 VARCHAR(1000), c14 VARCHAR(1000),
	c15 VARCHAR(1000), c16 VARCHAR(1000), c17 VARCHAR(1000), c18 VARCHAR(1000), c19 VARCHAR(1000),
	c20 VARCHAR(1000), c21 VARCHAR(1000), c22 VARCHAR(1000), c23 VARCHAR(1000), c24 VARCHAR(1000),
	c25 VARCHAR(1000), c26 VARCHAR(1000), c27 VARCHAR(1000), c28 VARCHAR(1000), c29 VARCHAR(1000),
	c30 VARCHAR(1000), c31 VARCHAR(1000), c32 VARCHAR(1000), c33 VARCHAR(1000), c34 VARCHAR(1000),
	c35 VARCHAR(1000), c36 VARCHAR(1000), c37 VARCHAR(1000), c38 VARCHAR(1000), c39 VARCHAR(1000)
);
CREATE INDEX ez_sp_rows_family ON ez_sp_rows (proc_family, row_no);

-- ---------------------------------------------------------------- stand-in: table function
-- fGetProgram_Ancestor_Aliases(@id): ProgramID, ProgramName, ProgramTypeID, OccurID, AncestorID, AncestorName
CREATE ALIAS fGetProgram_Ancestor_Aliases FOR 'com.ez.ezsource.connection.RepositoryFunctions.programAncestorAliases';
