-- What the newer timetable that the replacement server offers for download adds to timetable.sql.
INSERT INTO Train VALUES ('12139','SEWAGRAM EXPRESS','SF','1,1,1,1,1,1,1','SL;3A;2A',1,'LHB','ENG,EOG,A1,B1,B2,PC,S1,S2,S3,GEN,EOG',NULL);
INSERT INTO helper.Route VALUES
('12139',1,'CSMT',NULL,'21:15',1,0,'14',1),('12139',2,'DR','21:27','21:29',1,9,'5',1),
('12139',3,'TNA','21:50','21:52',1,34,'6',1),('12139',4,'KYN','22:15','22:18',1,54,'5',1),
('12139',5,'NK','00:40','00:45',2,187,'2',1),('12139',6,'BSL','04:45','04:55',2,443,'3',1),
('12139',7,'NGP','12:10',NULL,2,837,'1',1);
