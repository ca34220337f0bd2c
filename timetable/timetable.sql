-- Made-up offline timetable (source of the assets Train.db and ladoo1..3, and of the replacement server's data).
-- Tables without a prefix go to Train.db; tables prefixed helper. go to TrainHelper.db (the runner attaches it).
-- Times are HH:mm, Day counts from 1 at the source, Distance is km from the source, Stop 0 = passes without halting.
CREATE TABLE SyncData(SyncTime TEXT);
CREATE TABLE Train(TrainNumber TEXT PRIMARY KEY, TrainName TEXT, TrainType TEXT, RunningDays TEXT, Classes TEXT,
    Pantry INTEGER, RakeType TEXT, Coaches TEXT, Reversals TEXT);
CREATE TABLE helper.Station(StationCode TEXT PRIMARY KEY, StationName TEXT, Latitude REAL, Longitude REAL,
    Wifi INTEGER, Score INTEGER, NameSoundex TEXT);
CREATE TABLE helper.Route(TrainNumber TEXT, Seq INTEGER, StationCode TEXT, ArrivalTime TEXT, DepartureTime TEXT,
    Day INTEGER, Distance INTEGER, PF TEXT, Stop INTEGER, PRIMARY KEY(TrainNumber, Seq));
CREATE INDEX helper.RouteStation ON Route(StationCode);

INSERT INTO helper.Station(StationCode, StationName, Latitude, Longitude, Wifi, Score) VALUES
('NDLS','NEW DELHI',28.6428,77.2190,1,100),('FDB','FARIDABAD',28.4109,77.3080,0,20),
('MTJ','MATHURA JUNCTION',27.4803,77.6734,1,60),('AGC','AGRA CANTT',27.1579,77.9896,1,80),
('GWL','GWALIOR JUNCTION',26.2172,78.1826,1,55),('JHS','JHANSI JUNCTION',25.4484,78.5685,1,50),
('BPL','BHOPAL JUNCTION',23.2664,77.4126,1,75),('ET','ITARSI JUNCTION',22.6125,77.7625,0,35),
('NGP','NAGPUR JUNCTION',21.1520,79.0880,1,70),('BSL','BHUSAVAL JUNCTION',21.0490,75.7870,0,30),
('NK','NASIK ROAD',19.9480,73.8420,0,45),('KYN','KALYAN JUNCTION',19.2360,73.1300,1,65),
('TNA','THANE',19.1860,72.9760,1,68),('DR','DADAR',19.0180,72.8430,1,72),
('CSMT','MUMBAI CSMT',18.9400,72.8355,1,95),('BCT','MUMBAI CENTRAL',18.9690,72.8195,1,90),
('ST','SURAT',21.2050,72.8400,1,62),('BRC','VADODARA JUNCTION',22.3100,73.1810,1,58),
('RTM','RATLAM JUNCTION',23.3400,75.0400,0,25),('KOTA','KOTA JUNCTION',25.1800,75.8330,1,52),
('SWM','SAWAI MADHOPUR',26.0200,76.3500,0,28);

INSERT INTO Train VALUES
('12001','CAPITAL CHAIR CAR EXPRESS','SF','1,1,1,1,1,1,1','CC;EC',1,'LHB','ENG,EOG,C1,C2,C3,C4,E1,C5,C6,EOG',NULL),
('12002','CAPITAL CHAIR CAR EXPRESS','SF','1,1,1,1,1,1,1','CC;EC',1,'LHB','ENG,EOG,C6,C5,E1,C4,C3,C2,C1,EOG',NULL),
('12951','WESTERN NIGHT MAIL','SF','1,1,1,1,1,1,1','SL;3A;2A;1A',1,'LHB','ENG,EOG,H1,A1,B1,B2,B3,PC,S1,S2,GEN,EOG',NULL),
('12952','WESTERN NIGHT MAIL','SF','1,1,1,1,1,1,1','SL;3A;2A;1A',1,'LHB','ENG,EOG,GEN,S2,S1,PC,B3,B2,B1,A1,H1,EOG',NULL),
('12137','CENTRAL PUNJAB MAIL','EXP','1,0,1,0,1,0,0','GEN;SL;3A;2A',1,'ICF','ENG,SLR,GEN,S1,S2,PC,B1,B2,A1,GEN,SLR','ET'),
('11057','VIDARBHA PASSENGER','PASS','1,1,1,1,1,1,1','2S;GEN',0,'ICF','ENG,SLR,GEN,D1,GEN,SLR',NULL);

INSERT INTO helper.Route VALUES
('12001',1,'NDLS',NULL,'06:00',1,0,'1',1),('12001',2,'FDB','06:25','06:25',1,30,NULL,0),
('12001',3,'MTJ','07:40','07:42',1,141,'2',1),('12001',4,'AGC','08:20','08:25',1,195,'1',1),
('12001',5,'GWL','09:45','09:48',1,313,'3',1),('12001',6,'JHS','10:55','11:03',1,411,'1',1),
('12001',7,'BPL','14:35',NULL,1,702,'1',1),
('12002',1,'BPL',NULL,'15:10',1,0,'1',1),('12002',2,'JHS','18:45','18:53',1,291,'2',1),
('12002',3,'GWL','19:55','19:58',1,389,'1',1),('12002',4,'AGC','21:15','21:20',1,507,'2',1),
('12002',5,'MTJ','21:58','22:00',1,561,'3',1),('12002',6,'FDB','23:05','23:05',1,672,NULL,0),
('12002',7,'NDLS','23:35',NULL,1,702,'16',1),
('12951',1,'BCT',NULL,'17:00',1,0,'3',1),('12951',2,'ST','19:45','19:50',1,263,'2',1),
('12951',3,'BRC','21:15','21:25',1,392,'1',1),('12951',4,'RTM','01:05','01:08',2,653,'4',1),
('12951',5,'KOTA','04:10','04:20',2,918,'1',1),('12951',6,'SWM','05:35','05:35',2,1026,NULL,0),
('12951',7,'MTJ','07:40','07:42',2,1243,'2',1),('12951',8,'FDB','08:35','08:35',2,1354,NULL,0),
('12951',9,'NDLS','09:05',NULL,2,1384,'12',1),
('12952',1,'NDLS',NULL,'16:30',1,0,'14',1),('12952',2,'FDB','16:55','16:55',1,30,NULL,0),
('12952',3,'MTJ','17:55','17:57',1,141,'3',1),('12952',4,'SWM','19:50','19:50',1,358,NULL,0),
('12952',5,'KOTA','21:05','21:15',1,466,'2',1),('12952',6,'RTM','00:25','00:28',2,731,'5',1),
('12952',7,'BRC','04:00','04:10',2,992,'3',1),('12952',8,'ST','05:40','05:45',2,1121,'1',1),
('12952',9,'BCT','08:35',NULL,2,1384,'4',1),
('12137',1,'CSMT',NULL,'19:35',1,0,'13',1),('12137',2,'DR','19:50','19:52',1,9,'6',1),
('12137',3,'TNA','20:15','20:17',1,34,'5',1),('12137',4,'KYN','20:40','20:43',1,54,'4',1),
('12137',5,'NK','23:10','23:15',1,187,'2',1),('12137',6,'BSL','03:35','03:45',2,443,'4',1),
('12137',7,'ET','08:00','08:10',2,737,'2',1),('12137',8,'BPL','09:50','09:55',2,829,'1',1),
('12137',9,'JHS','14:30','14:38',2,1120,'3',1),('12137',10,'GWL','15:50','15:53',2,1218,'2',1),
('12137',11,'AGC','17:25','17:30',2,1336,'1',1),('12137',12,'MTJ','18:15','18:17',2,1390,'3',1),
('12137',13,'NDLS','20:45',NULL,2,1531,'8',1),
('11057',1,'NGP',NULL,'07:00',1,0,'7',1),('11057',2,'ET','13:30',NULL,1,297,'5',1);

-- Suburban fast locals between Mumbai CSMT and Kalyan, generated: a real timetable holds thousands of trains,
-- and the app takes a Train table of 3000 rows or fewer as an incomplete download.
CREATE TEMP TABLE LocalStop(Dir INTEGER, Seq INTEGER, StationCode TEXT, Minutes INTEGER, Distance INTEGER);
INSERT INTO LocalStop VALUES (1,1,'CSMT',0,0),(1,2,'DR',15,9),(1,3,'TNA',38,34),(1,4,'KYN',60,54),
    (0,1,'KYN',0,0),(0,2,'TNA',22,20),(0,3,'DR',45,45),(0,4,'CSMT',60,54);
CREATE TEMP TABLE LocalTrain(I INTEGER PRIMARY KEY);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 3000) INSERT INTO LocalTrain SELECT i FROM n;
INSERT INTO Train SELECT printf('9%04d', I), CASE I % 2 WHEN 1 THEN 'KALYAN FAST LOCAL' ELSE 'MUMBAI CSMT FAST LOCAL' END,
    'EMU', '1,1,1,1,1,1,1', 'GEN;FC', 0, 'EMU', 'GEN,GEN,FC,GEN,GEN', NULL FROM LocalTrain;
INSERT INTO helper.Route SELECT printf('9%04d', I), Seq, StationCode,
    CASE WHEN Seq = 1 THEN NULL ELSE printf('%02d:%02d', ((240 + I * 13 % 1080 + Minutes) / 60) % 24, (240 + I * 13 % 1080 + Minutes) % 60) END,
    CASE WHEN Seq = 4 THEN NULL ELSE printf('%02d:%02d', ((240 + I * 13 % 1080 + Minutes) / 60) % 24, (240 + I * 13 % 1080 + Minutes) % 60) END,
    1, Distance, CAST(1 + I % 4 AS TEXT), 1
    FROM LocalTrain JOIN LocalStop ON Dir = I % 2;
